/*
 * Lets the user drag the first child of a ViewGroup up and down as a bottom panel, with
 * translationY 0 meaning open and 90% of the container height meaning closed. The touch listener
 * set in init records the start point on down, follows the finger on move and settles the panel on
 * up by calling open, which animates and reports the state through onOpen.
 */
package com.welnovik.animeowm.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class SwipeBottom(
  val viewGroup: ViewGroup,
  var onOpen: (boolean: Boolean) -> Unit = {}
) {
  val content: View = viewGroup.getChildAt(0)

  var sy = 0f
  var lty = 0f
  var cancel = true
  var timeIn = 0L
  // height / 2 is integer division.
  var isOpen = content.translationY < viewGroup.height / 2

  init {
    viewGroup.setOnTouchListener { _, e ->
      when (e.action) {
        MotionEvent.ACTION_DOWN -> {
          sy = e.y
          lty = content.translationY
          // Ignore touches above the peeking part while the panel is closed
          cancel = content.translationY > viewGroup.height * 0.8f && sy < viewGroup.height * 0.8f
          timeIn = System.currentTimeMillis()
          // Returning false on down stops this listener from receiving the rest of the gesture.
          if (cancel) return@setOnTouchListener false
        }
        MotionEvent.ACTION_MOVE -> {
          if (cancel) return@setOnTouchListener false
          // Example: lty 0, sy 100, e.y 150 gives 50.
          val y = e.y - sy + lty
          // Only positive values are applied, so the panel never moves above its open position.
          if (y > 0) content.translationY = y

        }
        MotionEvent.ACTION_UP -> {
          if (cancel) return@setOnTouchListener false
          // A quick tap toggles, otherwise snap to the nearest state
          isOpen = if (System.currentTimeMillis() - timeIn < 200L)
            !isOpen
          else
            content.translationY < viewGroup.height / 2
          open(isOpen)
        }
      }
      true
    }
  }

  fun open(open: Boolean) {
    if (open) {
      onOpen(true)
      content.animate().translationY(0f).setDuration(300).start()
    } else {
      onOpen(false)
      content.animate().translationY(viewGroup.height * 0.9f).setDuration(300).start()
    }
    isOpen = open
  }
}
