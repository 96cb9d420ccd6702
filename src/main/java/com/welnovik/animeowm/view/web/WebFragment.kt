/*
 * Shows a full-screen WebView that loads a URL passed in through the fragment arguments, or a
 * fixed default URL when none is given. newInstance puts the URL and title into a Bundle and
 * passes the fragment to BaseFragment.newInstance. onInit then shows the loading indicator,
 * installs a client that hides it, enables JavaScript and starts loading the page.
 */
package com.welnovik.animeowm.view.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseFragment

class WebFragment : BaseFragment() {
    companion object {
        const val ARG_WEB_URL = "WEB_URL"
        const val ARG_TITLE = "TITLE"
        const val DEFAULT_URL = "https://www.google.com/"
        /**
         * Creates the fragment with the given url and title as arguments.
         */
        fun newInstance(url:String,title:String): WebFragment{
            val fragment = WebFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_WEB_URL, url)
                putString(ARG_TITLE,title)
            }
            return BaseFragment.newInstance(fragment)
        }
    }

    override val layoutId: Int = R.layout.fragment_web

        override val viewModel: WebViewModel by viewModels { viewModelFactory }

        override fun onInit() {
            showLoading(true)
            // The client is set before loadUrl, so the page-finished callback is already in place
            // for the first page.
            requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    showLoading(false)
                }
            }
            requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            // If the arguments Bundle is null or has no URL key, the page falls back to
            // DEFAULT_URL.
            requireView().findViewById<WebView>(R.id.webView).loadUrl(arguments?.getString(ARG_WEB_URL) ?: DEFAULT_URL)
        }

        override fun onUIReady() {
            super.onUIReady()
        }

        /**
         * Hides the indicator in case the fragment stops before onPageFinished has run.
         */
        override fun onStop() {
            super.onStop()
            showLoading(false)
        }
    }
