/*
 * Shows a WebView for a URL passed in through the fragment arguments, with a title from the same
 * Bundle shown above it in the fragment_stack_web layout. newInstance builds the Bundle and passes
 * the fragment to BaseFragment.newInstance. onInit shows the loading indicator, installs a client
 * that hides it when a page finishes, enables JavaScript, starts the load and fills in the title
 * view.
 */
package com.welnovik.animeowm.view.webstack

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseFragment

class WebStackFragment : BaseFragment() {
    companion object {
        const val ARG_WEB_URL = "WEB_URL"
        const val ARG_TITLE = "TITLE"
        const val ARG_LAYOUT_ID = "LAYOUT_ID"
        const val DEFAULT_URL = "https://www.google.com/"
        /**
         * Creates the fragment with the given url and title as arguments.
         */
        fun newInstance(url:String,title:String): WebStackFragment{
            val fragment = WebStackFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_WEB_URL, url)
                putString(ARG_TITLE,title)
            }
            return BaseFragment.newInstance(fragment)
        }
    }

     override val layoutId: Int = R.layout.fragment_stack_web

    override val viewModel: WebStackViewModel by viewModels { viewModelFactory }

        override fun onInit() {
            showLoading(true)
            // The client is attached before loadUrl, so the page-finished callback already covers
            // the first load.
            requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    showLoading(false)
                }
            }
            requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            // A null arguments Bundle or a missing URL key both fall back to DEFAULT_URL.
            requireView().findViewById<WebView>(R.id.webView).loadUrl(arguments?.getString(ARG_WEB_URL) ?: DEFAULT_URL)
            // If the arguments or the title are missing, the title view gets an empty string
            // instead of null.
            requireView().findViewById<TextView>(R.id.tv_title).text = arguments?.getString(ARG_TITLE) ?: ""
        }

        override fun onUIReady() {
            super.onUIReady()
        }
    }
