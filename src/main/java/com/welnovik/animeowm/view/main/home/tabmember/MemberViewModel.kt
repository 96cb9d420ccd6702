/*
 * Empty view model for the member tab; it adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.main.home.tabmember

import com.welnovik.animeowm.base.BaseViewModel

class MemberViewModel: BaseViewModel() {
}
