/*
 * Holds no state or behavior beyond what BaseViewModel provides.
 */
package com.welnovik.animeowm.view.main.home.memberdetail

import com.welnovik.animeowm.base.BaseViewModel

class MemberDetailViewModel : BaseViewModel() {
}
