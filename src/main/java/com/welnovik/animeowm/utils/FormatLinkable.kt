/*
 * Holds one clickable text segment: its text, color, underline width and click action.
 */
package com.welnovik.animeowm.utils

import android.graphics.Color
import android.view.View

class FormatLinkable(
    var text: String,
    var color: Int = Color.WHITE,
    var underlineWidth: Float = 0f,
    var onClick: (view: View) -> Unit = {}
)
