/*
 * Builds a home screen with a ViewPager2 of four PopularFragment pages, each created with a
 * different API constant, and links it to a WelnovikIndicator over the ll_tab row. All wiring
 * happens in onInit, which finds every view through requireView(), so it needs the fragment's view
 * to exist already. The pager gets its adapter before the indicator is set up with it. The
 * indicator's options are assigned only after setup.
 */
package com.welnovik.animeowm.view.main.home

import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.ViewPager2Adapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.material.WelnovikIndicator
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel
import com.welnovik.animeowm.view.main.home.tabevent.PopularFragment

class HomeFragment : BaseFragment() {

    companion object {
        fun newInstance(): HomeFragment = BaseFragment.newInstance(HomeFragment())
    }

    override val viewModel: ApplicationViewModel by viewModels { viewModelFactory }

    val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

    override val layoutId: Int = R.layout.fragment_application

    override fun onInit() {

        // There are four pages, one PopularFragment per API constant, in this order: popular,
        // release, updated, top voted.
        val adapter = ViewPager2Adapter(
                this,
                PopularFragment.newInstance(PopularFragment.API_POPULAR),
                PopularFragment.newInstance(PopularFragment.API_RELEASE),
                PopularFragment.newInstance(PopularFragment.API_UPDATED),
                PopularFragment.newInstance(PopularFragment.API_TOP_VOTED)
        )

        requireView().findViewById<ViewPager2>(R.id.userViewPager).adapter = adapter
        // The pages are kept instances, so none may be removed and built again (rows would repeat).
        requireView().findViewById<ViewPager2>(R.id.userViewPager).offscreenPageLimit = 3

        requireView().findViewById<WelnovikIndicator>(R.id.indicator).setup(
                viewPager2 = requireView().findViewById<ViewPager2>(R.id.userViewPager),
                tab = requireView().findViewById<LinearLayout>(R.id.ll_tab)
        )
        // The corner radius comes from the _8dp dimension, which getDimension has already
        // converted to pixels.
        requireView().findViewById<WelnovikIndicator>(R.id.indicator).round = resources.getDimension(R.dimen._8dp)
        requireView().findViewById<WelnovikIndicator>(R.id.indicator).syncDuration = 200
        requireView().findViewById<WelnovikIndicator>(R.id.indicator).maxY = 1
        requireView().findViewById<WelnovikIndicator>(R.id.indicator).posY = 0
    }

    override fun onUIReady() {
        super.onUIReady()
    }
}
