/*
 * Feeds a ViewPager2 a fixed list of prebuilt fragments. The constructors cover the hosts
 * FragmentStateAdapter accepts: an activity, a fragment, or a manager with a lifecycle. Vararg
 * forms copy the fragments into a new list, while list forms keep the list they receive.
 */
package com.welnovik.animeowm.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter : FragmentStateAdapter {
    val fragments: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, vararg fragments: Fragment) :
            super(fragmentActivity) {
        this.fragments = mutableListOf(*fragments)
    }

    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) :
            super(fragmentActivity) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment, fragments: List<Fragment>) :
            super(fragment) {
        this.fragments = fragments
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        fragments: List<Fragment>
    ) :
            super(fragmentManager, lifecycle) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment, vararg fragments: Fragment) :
            super(fragment) {
        this.fragments = mutableListOf(*fragments)
    }

    /**
     * The page count follows the list size, so an empty list shows no pages.
     */
    override fun getItemCount(): Int = fragments.size

    /**
     * The same prebuilt instance is returned for a position each time, rather than a newly created
     * fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

}
