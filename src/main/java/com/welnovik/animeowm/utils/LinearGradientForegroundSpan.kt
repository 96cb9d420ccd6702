/*
 * Paints text with a horizontal linear gradient across the given colors, running from x 0 to width
 * and repeating beyond it.
 */
package com.welnovik.animeowm.utils

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class LinearGradientForegroundSpan(
    private val colors: IntArray,
    private val width: Float
) :
    CharacterStyle(),
    UpdateAppearance {

    /**
     * A new shader is set on every draw-state update; null positions spread the colors evenly over
     * the width.
     */
    override fun updateDrawState(tp: TextPaint) {
        tp.shader = LinearGradient(
            0f,
            0f,
            width,
            0f,
            colors,
            null,
            Shader.TileMode.REPEAT
        )
    }
}
