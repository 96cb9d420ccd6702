/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.changepassword

import com.welnovik.animeowm.base.BaseViewModel

class ChangePasswordViewModel : BaseViewModel() {

}
