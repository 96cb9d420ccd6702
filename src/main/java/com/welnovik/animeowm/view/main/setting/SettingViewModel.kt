/*
 * Empty view model backing the settings screen; it adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.main.setting

import com.welnovik.animeowm.base.BaseViewModel

class SettingViewModel : BaseViewModel() {
}
