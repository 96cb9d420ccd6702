/*
 * Holds no state or logic; it only gives the fragment its view model type.
 */
package com.welnovik.animeowm.view.main.home.semlist

import com.welnovik.animeowm.base.BaseViewModel

class SimpleEventMemberListViewModel : BaseViewModel() {

}
