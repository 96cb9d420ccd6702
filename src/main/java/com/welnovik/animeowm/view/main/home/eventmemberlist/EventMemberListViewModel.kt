/*
 * Adds nothing to BaseViewModel; EventMemberListFragment uses it as its fragment-scoped view
 * model.
 */
package com.welnovik.animeowm.view.main.home.eventmemberlist

import com.welnovik.animeowm.base.BaseViewModel

class EventMemberListViewModel : BaseViewModel() {
}
