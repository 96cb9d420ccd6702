/*
 * View model for the search results screen; it adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.searchdata

import com.welnovik.animeowm.base.BaseViewModel

class SearchDataViewModel : BaseViewModel() {
}
