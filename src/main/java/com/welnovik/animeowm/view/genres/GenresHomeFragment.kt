/*
 * Hosts a two-page pager, with genres first and types second, and a tab indicator bound to the
 * pager and the ll_tab row. All setup happens in onInit, and onUIReady adds nothing beyond the
 * base behavior.
 */
package com.welnovik.animeowm.view.genres

import androidx.fragment.app.viewModels

import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.ViewPager2Adapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel
import com.welnovik.animeowm.view.main.home.ApplicationViewModel

import kotlinx.android.synthetic.main.fragment_genres_home.*

class GenresHomeFragment : BaseFragment() {

    override val viewModel: ApplicationViewModel by viewModels {
        viewModelFactory
    }

    override val layoutId: Int
        get() = R.layout.fragment_genres_home

    override fun onInit() {
        val adapter = ViewPager2Adapter(
            this,
            GenresFragment.newInstance(),
            TypesFragment.newInstance()
        )
        userViewPager.adapter = adapter
        indicator.setup(userViewPager, ll_tab)
        // round receives the _8dp dimension already converted to pixels, since getDimension
        // returns a pixel value.
        indicator.round = resources.getDimension(R.dimen._8dp)
        indicator.syncDuration = 200
        indicator.maxY = 1
        indicator.posY = 0
    }

    override fun onUIReady() {
        super.onUIReady()
    }

    val mainViewModel: MainViewModel by activityViewModels {
        viewModelFactory
    }

    companion object {
        fun newInstance() = BaseFragment.newInstance(GenresHomeFragment())
    }
}
