/*
 * Empty view model that adds nothing beyond BaseViewModel.
 */
package com.welnovik.animeowm.view.login

import com.welnovik.animeowm.base.BaseViewModel

class LoginViewModel : BaseViewModel() {

}
