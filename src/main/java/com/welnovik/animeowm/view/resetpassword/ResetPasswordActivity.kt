/*
 * Screen for resetting a password. On init it sets the header title, passes the submit button to
 * the base class's click registration, and hides the keyboard when the user taps outside the main
 * layout.
 */
package com.welnovik.animeowm.view.resetpassword

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.utils.KeyboardUtils

class ResetPasswordActivity : BaseActivity() {
    /**
     * Built lazily on first access by the activity-scoped viewModels delegate, using the shared
     * viewModelFactory.
     */
    override val viewModel: ResetPasswordViewModel by viewModels { viewModelFactory }
    override val layoutId: Int = R.layout.activity_resetpassword

    override fun onUIReady() {

    }

    override fun onClick(v: View?) {

    }

    override fun onInit() {
        findViewById<TextView>(R.id.header_title).text = "パスワードの再設定"

        setOnClickListener(findViewById<Button>(R.id.btn_submit))

        KeyboardUtils.hideKeyBoardWhenClickOutSide(findViewById<ConstraintLayout>(R.id.cl_main),this)
    }

}
