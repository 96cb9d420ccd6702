/*
 * An empty view model for the web screen; it adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.web

import com.welnovik.animeowm.base.BaseViewModel

class WebViewModel: BaseViewModel()
