/*
 * Home screen: onInit places MainFragment into the fl_main container without animation, and
 * onUIReady only defers to the base class.
 */
package com.welnovik.animeowm.view.main

import androidx.activity.viewModels
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.utils.addFragmentNoAnimation

/**
 * @Describe 主页
 */
class MainActivity : BaseActivity() {

    /**
     * Created through the base class's viewModelFactory.
     */
    override val viewModel: MainViewModel by viewModels { viewModelFactory }

    override val layoutId: Int = R.layout.activity_main

    override fun onInit() {
        addFragmentNoAnimation(MainFragment.newInstance(), R.id.fl_main)
    }

    override fun onUIReady() {
        super.onUIReady()
    }


}
