/*
 * Shows a password-change screen: onInit sets the header title, hands the submit button to the
 * base activity's click handling, and passes the root layout and this activity to the keyboard
 * helper. The only action is a tap on submit, which opens MainActivity; no input is read and the
 * view model is never called.
 */
package com.welnovik.animeowm.view.changepassword

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.utils.KeyboardUtils
import com.welnovik.animeowm.view.main.MainActivity

class ChangePasswordActivity : BaseActivity() {

    override val viewModel: ChangePasswordViewModel by viewModels { viewModelFactory }

    override val layoutId: Int = R.layout.activity_change_password

    override fun onInit() {
        findViewById<TextView>(R.id.header_title).text = "パスワード変更"

        setOnClickListener(findViewById<Button>(R.id.btn_submit))

        KeyboardUtils.hideKeyBoardWhenClickOutSide(
            findViewById<ConstraintLayout>(R.id.cl_main),
            this
        )
    }

    override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btn_submit -> {
                    // This activity is not finished here, so it stays on the back stack and Back
                    // from MainActivity returns to this screen.
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
    }

    override fun onUIReady() {

    }
}
