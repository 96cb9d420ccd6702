/*
 * Shows one film's details, lists its episodes in a grid and plays a chosen episode inside a
 * WebView. newInstance stores the film in the fragment's transer() map under FILM_DATA, and onInit
 * reads it back into the lateinit film before anything else uses it. onInit also fills the header,
 * info rows, image and description, sets up the player and asks the view model for the episode
 * list. onUIReady observes two LiveData streams: the episode list feeds epAdapter, and tapping an
 * episode requests its link, whose result is loaded into the player.
 */
package com.welnovik.animeowm.view.filmdetail

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.MemberInfoAdapter
import com.welnovik.animeowm.adapter.MemberOptionAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.EpLinkR
import com.welnovik.animeowm.data.EpR
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.data.Info
import com.welnovik.animeowm.player.VideoEnabledWebChromeClient
import com.welnovik.animeowm.utils.Logger
import com.welnovik.animeowm.utils.cn
import com.welnovik.animeowm.utils.notif

import kotlinx.android.synthetic.main.fragment_film_detail.*

class FilmDetailFragment : BaseFragment() {

    // Set only in onInit, so reading it earlier throws.
    lateinit var film: FilmR.Data

    override val viewModel: FilmDetailViewModel by viewModels { viewModelFactory }
    override val layoutId: Int = R.layout.fragment_film_detail

    // The click callback ignores the position and passes the tapped episode to the view model, and
    // the link arrives later through epLinkRLiveData.
    val epAdapter = MemberOptionAdapter(mutableListOf<EpR.Data>()) { _, ep ->
        viewModel.getEpsisodeLink(ep)
    }

    override fun onInit() {
        // The cast throws if the key is missing or holds another type, so the fragment must be
        // created through newInstance.
        film = transer()[FILM_DATA] as FilmR.Data

        header_title.text = film.title
        bt_back.setOnClickListener(this)
        rv_eps.adapter = epAdapter
        // Eight episodes per row with the list's own vertical scrolling turned off, so for example
        // 20 episodes take three rows: 8, 8 and 4.
        rv_eps.layoutManager = object : GridLayoutManager(context, 8) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        initPlayer()

        rv_info.adapter = MemberInfoAdapter(
            mutableListOf(
                Info("Type", viewModel.getType(film)),
                Info("Premiered", film.premiered.cn()),
                Info("Aired", film.aired.cn()),
                Info("Producers", "???"),
                Info("Studios", "???"),
                Info("Duration", film.duration.cn()),
                Info("Viewed", "${film.viewed}"),
                Info("Scored", film.scored.cn()),
                Info("Synonyms", film.name.cn()),
                Info("Genres", "???")
            )
        )
        rv_info.layoutManager = object : LinearLayoutManager(context) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        Glide.with(iv_film_image).load(film.image).into(iv_film_image)
        tv_desc.text = film.description

        // The result is delivered to the epRLiveData observer registered in onUIReady.
        viewModel.getAllEpsisode(film)
    }

    override fun onUIReady() {
        super.onUIReady()

        viewModel.epRLiveData.observe(viewLifecycleOwner, Observer {
            // Appends to the adapter's existing items without clearing them first.
            epAdapter.items.addAll(it.data)
            epAdapter.notifyDataSetChanged()
        })

        // Prefer Google Drive, then mp4upload, then the raw source link
        viewModel.epLinkRLiveData.observe(viewLifecycleOwner, Observer {

            // The first branch that matches wins, so if googleUrl is empty and mp4uploadUrl holds
            // two entries, only the first mp4upload entry is loaded.
            when {
                it.data.googleUrl.isNotEmpty() -> {
                    setGoogleUrl(it.data.googleUrl[0])
                }
                it.data.mp4uploadUrl.isNotEmpty() -> {
                    setMP4UploadUrl(it.data.mp4uploadUrl[0])
                }
                // sourceUrl is nullable, unlike the two lists, so null and empty both fall through
                // to the error message.
                !it.data.sourceUrl.isNullOrEmpty() -> {
                    setSrcUrl(it.data.sourceUrl)
                }
                else -> addMessage(notif(getString(R.string.error), getString(R.string.no_links_found)))
            }
        })
    }

    private fun initPlayer() {
        player.settings.javaScriptEnabled = true
        player.settings.allowFileAccess = false
        player.settings.setAppCacheEnabled(true)
        player.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Hides the loading view after every page load, which pairs with the
                // showLoading(true) each set*Url call makes before loading.
                showLoading(false)
            }
        }

        // Receives the normal layout, the video layout, the loading view and the player, and
        // reports fullscreen changes to the callback set below.
        val webChromeClient =
            object : VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loading, player) {}
        webChromeClient.setOnToggledFullscreen(object :
            VideoEnabledWebChromeClient.ToggledFullscreenCallback {
            override fun toggledFullscreen(fullscreen: Boolean) {
                // Does nothing when the fragment has no activity.
                activity?.apply {
                    // Entering fullscreen adds the fullscreen and keep-screen-on window flags, and
                    // leaving clears the same two bits with and/inv, leaving the other flags as
                    // they were.
                    if (fullscreen) {
                        val attrs = window.attributes
                        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        attrs.flags =
                            attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        window.attributes = attrs
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                        }
                    } else {
                        val attrs = window.attributes
                        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                        attrs.flags = attrs.flags and
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                        window.attributes = attrs
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                        }
                    }
                }
            }

        })

        player.webChromeClient = webChromeClient
    }

    @Suppress("deprecation")
    private fun setGoogleUrl(it: EpLinkR.GoogleUrl) {
        // The cookie must be set before loadUrl so the WebView has it for the docs.google.com
        // request.
        val cookieManager = CookieManager.getInstance()

        cookieManager.setCookie(".docs.google.com", "DRIVE_STREAM=${it.cookie};")
        // Logs only whether any cookie is present for that domain, not its value.
        Logger.e("setGoogleCookies: ${cookieManager.getCookie(".docs.google.com") != null}")
        showLoading(true)
        player.loadUrl(it.url)
    }

    private fun setMP4UploadUrl(htmlData: String) {
        showLoading(true)
        player.loadUrl(htmlData)
    }

    private fun setSrcUrl(htmlData: String) {
        showLoading(true)
        player.loadUrl(htmlData)
    }

    // Only the back button is handled, and clicks from any other view are ignored.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_back -> activity?.onBackPressed()
        }
    }

    companion object {
        const val FILM_DATA = "FILM_DATA"

        /**
         * Stores the film in the new fragment's transer() map before passing it to
         * BaseFragment.newInstance, and onInit reads it back with the same key.
         */
        fun newInstance(film: FilmR.Data) = BaseFragment.newInstance(FilmDetailFragment().apply {
            transer()[FILM_DATA] = film
        })
    }
}
