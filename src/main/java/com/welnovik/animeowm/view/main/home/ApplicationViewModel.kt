/*
 * Adds nothing to BaseViewModel; HomeFragment uses it as its fragment-scoped view model.
 */
package com.welnovik.animeowm.view.main.home

import com.welnovik.animeowm.base.BaseViewModel

class ApplicationViewModel : BaseViewModel() {
}
