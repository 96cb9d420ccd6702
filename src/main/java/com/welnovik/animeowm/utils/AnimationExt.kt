/*
 * Shortcuts for animations: a ViewGroup swipe helper built from the group and an open-state
 * callback, and an Animation listener that runs one callback only when the animation ends.
 */
package com.welnovik.animeowm.utils

import android.view.ViewGroup
import android.view.animation.Animation

/**
 * View extensions
 */
fun ViewGroup.swipeBottom(onOpen: (open: Boolean) -> Unit = {}) = SwipeBottom(this, onOpen)

/**
 * Animation action extensions
 */
fun Animation.setEndListener(onEnd: (animation: Animation) -> Unit = {}) = this.setAnimationListener(
    object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            onEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationStart(animation: Animation) {

        }
    }
)
