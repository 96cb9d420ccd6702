/*
 * Builds styled Android text from runs of plain text, where each run carries its own color, style,
 * strike, underline, size scale and typeface. multipleTextFormat joins every run into one
 * SpannableString and lays spans over each run's character range in order. A value of -1 for color
 * or scaleSize and a null typeface mean that no span of that kind is added. lineSpace and newline
 * make separator runs to place between other runs, and format styles a single run alone.
 */
package com.welnovik.animeowm.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/**
 * One run of text and its formatting; the properties are mutable, so a run can be adjusted before
 * it is passed to multipleTextFormat.
 */
class FormatSpannable(
    var text: String,
    var color: Int = -1,
    var italic: Boolean = false,
    var bold: Boolean = false,
    var strike: Boolean = false,
    var underline: Boolean = false,
    var scaleSize: Float = -1f,
    var typeface: Typeface? = null
) {
    companion object {

        /**
         * Runs are laid end to end, so each span range is the run's offset in the joined text; for
         * example, runs "Hi" and "there" give the content "Hithere" with spans over [0,2) and
         * [2,7).
         */
        fun multipleTextFormat(vararg textFormat: FormatSpannable): SpannableString {
            val content = textFormat.joinToString("") { it.text }
            val ss = SpannableString(content)
            var startIdx = 0
            textFormat.forEach {
                val endIdx = (startIdx + it.text.length)
                // Bold and italic together produce one BOLD_ITALIC span rather than two separate
                // style spans.
                if (it.italic && it.bold) ss.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    startIdx,
                    endIdx,
                    0
                )
                else if (it.italic) ss.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    startIdx,
                    endIdx,
                    0
                )
                else if (it.bold) ss.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIdx,
                    endIdx,
                    0
                )

                // A scaleSize of -1 means no size change; any other value scales the run relative
                // to the surrounding text size.
                if (it.scaleSize != -1f) ss.setSpan(
                    RelativeSizeSpan(it.scaleSize),
                    startIdx,
                    endIdx,
                    0
                )
                if (it.strike) ss.setSpan(
                    StrikethroughSpan(),
                    startIdx,
                    endIdx,
                    0
                )
                if (it.underline) ss.setSpan(
                    UnderlineSpan(),
                    startIdx,
                    endIdx,
                    0
                )
                // A color value of -1 is read as no color, so no foreground span is added for it.
                if (it.color != -1) ss.setSpan(
                    ForegroundColorSpan(it.color),
                    startIdx,
                    endIdx,
                    0
                )
                // The typeface is applied through CustomTypefaceSpan, because the platform style
                // spans here only switch bold or italic.
                it.typeface?.run {
                    ss.setSpan(CustomTypefaceSpan("", this), startIdx, endIdx, 0)
                }


                // The next run starts where this one ended, which keeps every span aligned with
                // the empty-separator join above.
                startIdx = endIdx

            }
            return ss
        }

        /**
         * Returns two newlines scaled by spaceSize, so the blank gap between paragraphs grows or
         * shrinks with it; the default 1f leaves the size unchanged.
         */
        fun lineSpace(spaceSize: Float = 1f): FormatSpannable {
            return FormatSpannable("\n\n", scaleSize = spaceSize)
        }

        fun newline(): FormatSpannable {
            return FormatSpannable("\n")
        }

    }

    /**
     * Same result as passing this single run to multipleTextFormat.
     */
    fun format(): SpannableString {
        return multipleTextFormat(this)
    }

}
