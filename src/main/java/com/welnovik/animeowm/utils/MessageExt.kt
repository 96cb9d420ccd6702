/*
 * Extension functions that build MessageView dialogs for any BaseView. notif makes a single-button
 * dialog whose button dismisses the popup and then runs the callback. warning is notif that cannot
 * be closed by touching outside it. confirm offers no and yes buttons, and only yes runs the
 * callback. Button colors come from resources through the activity itself or the fragment's
 * context, with Color.BLUE or Color.RED used when a fragment is detached or the view is neither
 * type.
 */
package com.welnovik.animeowm.utils

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.base.BaseView
import com.welnovik.animeowm.base.MessageView
import com.welnovik.animeowm.base.PopupView

fun BaseView.notif(
    title: String = "",
    message: String = "",
    buttonText: String = "",
    onClickOK: () -> Unit = {}
): MessageView {
    // A fragment without a context, such as one not attached, falls back to Color.BLUE instead of
    // reading resources.
    val color = when (this) {
        is BaseActivity -> ContextCompat.getColor(this, R.color.color_primary_button)
        is BaseFragment -> this.context?.run {
            ContextCompat.getColor(this, R.color.color_primary_button)
        } ?: Color.BLUE
        else -> Color.BLUE
    }
    return MessageView(title, message).addButton(
        MessageView.Button(
            // A custom button text is shown as is; only the default "Ok" gets the button color
            if (buttonText != "") buttonText else (FormatSpannable(
                Constants.OK,
                color
            ).format()),
            object :
                MessageView.OnClickListener {
                override fun onClick(view: View, popup: PopupView?) {
                    // The safe call skips the dismissal when no popup is passed, but onClickOK
                    // still runs.
                    popup?.dismiss()
                    onClickOK()
                }
            }
        )
    )
}

fun BaseView.warning(
    title: String = "",
    message: String = "",
    buttonText: String = "",
    onClickOK: () -> Unit = {}
): MessageView {
    // Same dialog as notif, but outside touches no longer cancel it, so the user has to press the
    // button.
    return notif(title, message, buttonText, onClickOK).apply { setCanceledOnTouchOutside(false) }
}

fun BaseView.confirm(
    title: String,
    no: String = Constants.NO,
    yes: String = Constants.YES,
    onClickYes: () -> Unit
): MessageView {
    // Declared as vals without initializers, so every branch of the when below has to assign both
    // exactly once.
    val red: Int
    val blue: Int
    when (this) {
        is BaseActivity -> {
            red = ContextCompat.getColor(this, R.color.color_secondary_button)
            blue = ContextCompat.getColor(this, R.color.color_primary_button)
        }
        is BaseFragment -> {
            val context = this.context
            if (context != null) {
                red = ContextCompat.getColor(context, R.color.color_secondary_button)
                blue = ContextCompat.getColor(context, R.color.color_primary_button)
            } else {
                red = Color.RED
                blue = Color.BLUE
            }
        }
        else -> {
            red = Color.RED
            blue = Color.BLUE
        }
    }
    // The title is the only text, with an empty message; the no button is given no listener here.
    return MessageView(title, "")
        .addButton(
            MessageView.Button((FormatSpannable(no, red).format()))
        )
        .addButton(
            MessageView.Button((FormatSpannable(yes, blue).format()),
                object : MessageView.OnClickListener {
                    override fun onClick(view: View?, popup: PopupView?) {
                        // The popup is dismissed before onClickYes runs.
                        popup!!.dismiss()
                        onClickYes()
                    }
                })
        )
        .apply { setCanceledOnTouchOutside(false) }
}
