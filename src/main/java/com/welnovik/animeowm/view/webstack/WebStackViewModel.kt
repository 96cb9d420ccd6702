/*
 * An empty view model for the stacked web screen; all of its behaviour comes from BaseViewModel.
 */
package com.welnovik.animeowm.view.webstack

import com.welnovik.animeowm.base.BaseViewModel

class WebStackViewModel: BaseViewModel()
