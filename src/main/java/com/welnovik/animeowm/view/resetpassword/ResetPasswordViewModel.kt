/*
 * View model for the reset-password screen; it adds nothing to BaseViewModel.
 */
package com.welnovik.animeowm.view.resetpassword

import com.welnovik.animeowm.base.BaseViewModel

class ResetPasswordViewModel : BaseViewModel() {
}
