/*
 * Applies a given Typeface to spanned text when it is both drawn and measured, and fakes bold or
 * italic when the paint's current style asks for one the new face lacks.
 */
package com.welnovik.animeowm.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle = paint.typeface?.style ?: 0
        // Keeps only the style bits the new face lacks, for example old BOLD_ITALIC (3) with a
        // BOLD face (1) gives 3 and not 1, which is 2, so only italic is faked.
        val fakeStyle = oldStyle and tf.style.inv()
        if (fakeStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fakeStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

}
