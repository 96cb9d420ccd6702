/*
 * Extension helpers for building styled text: concatenated span segments, a gradient across a
 * TextView's text, clickable underlined segments, a text-change callback and comma-grouped
 * numbers.
 */
package com.welnovik.animeowm.utils

import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.util.Locale

fun Array<out FormatSpannable>.format(): SpannableString = FormatSpannable.multipleTextFormat(*this)
fun TextView.textGradient(string: String, colors: IntArray) {
  val content = SpannableString(string)
  // The gradient width is the measured width of the whole string in this view's paint.
  content.setSpan(LinearGradientForegroundSpan(
      colors = colors,
      width = paint.measureText(string)),
      0,
      content.length,
      0)
  text = SpannableStringBuilder().apply {
    append(content)
  }
}


/**
 * Joins all segment texts, then walks them with a running offset so each span covers exactly its
 * own segment.
 */
fun Array<FormatLinkable>.format(): SpannableString {
  val text = StringBuilder().apply {
    this@format.forEach {
      append(it.text)
    }
  }.toString()
  val content = SpannableString(text)
  var bStart = 0

  forEach {
    // Example: texts "Ab" and "cde" give ranges 0 to 2 and 2 to 5.
    val bEnd = bStart + it.text.length
    // Segments with zero underline width stay plain text but still advance the offset.
    if (it.underlineWidth > 0) {
      val customSpan = object : ClickableSpan() {

        override fun onClick(widget: View) {
          it.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
          // Hidden TextPaint API for a colored underline with custom thickness
          try {
            val method = TextPaint::class.java.getMethod(
                "setUnderlineText",
                Int::class.javaPrimitiveType,
                Float::class.java
            )
            method.invoke(ds, it.color, it.underlineWidth)
          } catch (e: Exception) {
            ds.isUnderlineText = true
          }
        }
      }


      content.setSpan(customSpan, bStart, bEnd, 0)
    }
    bStart = bEnd

  }
  return content
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
  this.addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
      // A null editable yields the string "null".
      afterTextChanged.invoke(editable.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
  })
}

/**
 * Example: 1234567 becomes "1,234,567".
 */
fun Long.toCurrency(): String = String.format(Locale.US, "%,d", this)

/**
 * Receiver text is marked bold and total gets scale 0.8.
 */
infix fun String.partFormat(total: String): SpannableString {
  return arrayOf(
      FormatSpannable(text = this, bold = true),
      FormatSpannable(text = total, scaleSize = 0.8f)
  ).format()
}
