/*
 * Moves a page's fullscreen video into videoLayout and back again. onShowCustomView keeps the
 * video view and its callback, hides nonVideoLayout, shows the video and reports true.
 * onHideCustomView undoes those steps in reverse, tells the page the view is gone, clears both
 * fields and reports false. The loading progress view is always loadingView.
 */
package com.welnovik.animeowm.player

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A WebChromeClient that plays a page's fullscreen video in videoLayout: nonVideoLayout is hidden
 * while it shows, and the callback hears of each change.
 */
open class VideoEnabledWebChromeClient(
    val nonVideoLayout: View,
    val videoLayout: ViewGroup,
    val loadingView: View,
    val webView: WebView
) : WebChromeClient() {

    interface ToggledFullscreenCallback {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    private var videoView: View? = null
    private var videoViewCallback: CustomViewCallback? = null
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null

    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback) {
        toggledFullscreenCallback = callback
    }

    /**
     * The view and callback are kept because onHideCustomView needs both to detach the video and
     * notify the page.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        videoView = view
        videoViewCallback = callback
        nonVideoLayout.visibility = View.INVISIBLE
        videoLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoLayout.visibility = View.VISIBLE
        toggledFullscreenCallback?.toggledFullscreen(true)
    }

    override fun onHideCustomView() {
        // With no video shown there is nothing to remove, so a hide before any show changes no
        // layout and fires no callback.
        val view = videoView ?: return
        videoLayout.visibility = View.INVISIBLE
        videoLayout.removeView(view)
        nonVideoLayout.visibility = View.VISIBLE
        videoViewCallback?.onCustomViewHidden()
        videoView = null
        videoViewCallback = null
        toggledFullscreenCallback?.toggledFullscreen(false)
    }

    override fun getVideoLoadingProgressView(): View = loadingView
}
