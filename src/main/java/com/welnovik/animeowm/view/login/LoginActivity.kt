/*
 * Login screen on BaseActivity: onInit passes the submit button to the base class's
 * setOnClickListener, and onClick then opens the reset-password screen when that button is tapped.
 */
package com.welnovik.animeowm.view.login

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.view.resetpassword.ResetPasswordActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Created through the base class's viewModelFactory.
    override val viewModel: LoginViewModel by viewModels { viewModelFactory }

    override val layoutId: Int = R.layout.activity_login

    override fun onInit() {
        initView()
    }

    fun initView() {
        setOnClickListener(btn_submit)
    }

    override fun onUIReady() {

    }

    override fun onClick(v: View?) {
        // Other ids and a null view match no branch, so nothing happens.
        when (v?.id) {
            R.id.btn_submit -> {
                startActivity(Intent(this, ResetPasswordActivity::class.java))
            }
        }
    }

}
