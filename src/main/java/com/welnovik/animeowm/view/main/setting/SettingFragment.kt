/*
 * Settings screen fragment that inflates fragment_setting and binds its own SettingViewModel plus
 * MainViewModel, both built by viewModelFactory. Its init and UI-ready hooks do no work of their
 * own beyond the base call.
 */
package com.welnovik.animeowm.view.main.setting

import androidx.fragment.app.viewModels
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel

class SettingFragment : BaseFragment() {

    companion object {
        fun newInstance() =
            newInstance(SettingFragment())
    }

    override val layoutId = R.layout.fragment_setting

    override fun onInit() {
    }

    override fun onUIReady() {
        super.onUIReady()
    }

    override val viewModel by viewModels<SettingViewModel> { viewModelFactory }
    val mainViewModel by activityViewModels<MainViewModel> { viewModelFactory }
}
