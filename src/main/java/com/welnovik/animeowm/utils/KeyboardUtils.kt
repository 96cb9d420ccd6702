package com.welnovik.animeowm.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.children

object KeyboardUtils {

    /**
     * A touch on view, or on any child of it that is not an EditText, hides the keyboard. The
     * touch goes on to the view's own click handling.
     */
    fun hideKeyBoardWhenClickOutSide(view: View, activity: Activity) {
        if (view !is EditText) view.setOnTouchListener { _, _ ->
            hideKeyboard(activity)
            false
        }
        if (view is ViewGroup) view.children.forEach { hideKeyBoardWhenClickOutSide(it, activity) }
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
