/*
 * Builds the main screen from a four-page pager tied to a tab strip, and keeps each custom tab
 * view in tabBages so the page callback and the badge observer can recolor or label it. onInit
 * fills tabBages and searchScreen, and the observers set up in onUIReady read both. A search
 * starts in SearchScreen, goes through viewModel.search, and comes back as a search event that
 * opens SearchDataFragment in fl_main. A location permission check shows a warning that asks again
 * when access is refused.
 */
package com.welnovik.animeowm.view.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.ViewPager2Adapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.base.MessageView
import com.welnovik.animeowm.utils.KeyboardUtils
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.utils.setEndListener
import com.welnovik.animeowm.utils.warning
import com.welnovik.animeowm.view.animelist.AnimeListFragment
import com.welnovik.animeowm.view.genres.GenresHomeFragment
import com.welnovik.animeowm.view.main.home.HomeFragment
import com.welnovik.animeowm.view.searchdata.SearchDataFragment
import com.welnovik.animeowm.view.studio.StudioFragment

import kotlinx.android.synthetic.main.fragment_main.*
import kotlinx.android.synthetic.main.fragment_main.view.*
import kotlinx.android.synthetic.main.item_indicator_main_tab.view.*

class MainFragment : BaseFragment() {

	// Assigned in onInit; the search observer reads its keyword, so that observer must not fire
	// before onInit has run.
	lateinit var searchScreen:SearchScreen

	override val viewModel by activityViewModels<MainViewModel> { viewModelFactory }

	override val layoutId = R.layout.fragment_main
	// tabName and tabIcon are indexed by page position, so their order must match the pager's
	// fragment order, and tabName's size sets tabBages' length.
	val tabName = arrayOf(R.string.home, R.string.genres, R.string.studio, R.string.anime_list)
	// Entries stay null until the mediator's strategy configures that tab.
	var tabBages = arrayOfNulls<View>(tabName.size)
	val tabIcon = arrayOf(R.drawable.ic_101_tabs, R.drawable.ic_099_share, R.drawable.ic_064_fullscreen, R.drawable.ic_066_menu)

	companion object {
		fun newInstance() = BaseFragment.newInstance(MainFragment())
		const val REQUEST_PERMISSIONS_CODE = 10
	}

	override fun onInit() {
		viewPager.adapter = ViewPager2Adapter(
			this,
			*arrayOf(
				HomeFragment.newInstance(),
				GenresHomeFragment.newInstance(),
				StudioFragment.newInstance(),
				AnimeListFragment.newInstance()
			)
		)
		// The pages are kept instances, so none may be removed and built again (rows would repeat).
		viewPager.offscreenPageLimit = 3
		// Each tab gets an inflated custom view that starts gray; onPageChangeCallback later turns
		// the selected one orange.
		TabLayoutMediator(
			tabLayout, viewPager,
			TabLayoutMediator.TabConfigurationStrategy { tab, position ->
				val tabSmall = layoutInflater.inflate(R.layout.item_indicator_main_tab, null)
				tab.customView = tabSmall
				tabSmall.tv_tab.setText(tabName[position])
				tabSmall.iv_tab.setImageResource(tabIcon[position])
				val color = ContextCompat.getColor(tabSmall.context, R.color.colorGray9)
				tabSmall.tv_tab.setTextColor(color)
				tabSmall.iv_tab.setColorFilter(color)
				// Stored by position so the badge observer and the selection callback can reach
				// this view.
				tabBages[position] = tabSmall
				tabSmall.tag = position
			}).attach()
		viewPager.registerOnPageChangeCallback(onPageChangeCallback)
		// The observer reads only indexes below tabBages.size (4); here 100 on Home shows as "99+"
		// and the zeros hide the other badges.
		viewModel.homeTabBagesLiveData.value = arrayOf(100,0,0,0,1)

		KeyboardUtils.hideKeyBoardWhenClickOutSide(search_bar, activity!!)
		// The callback hands the typed keyword to viewModel.search.
		searchScreen = SearchScreen(
			search_bar, bt_search, bt_search_bg)
		{viewModel.search(it)}
	}


	override fun onUIReady() {
		// Show or hide the badge counter on each tab
		viewModel.homeTabBagesLiveData.observe(viewLifecycleOwner, Observer { data ->
			val size = tabBages.size
			(0 until size).forEach { i ->
				data[i]?.let {
						// A null count skips that tab, and a tab not yet configured has no view to
						// update.
						tabBages[i]?.let { b ->
							b.findViewById<TextView>(R.id.tv_tab_bage)?.let { tv ->
								tv.visibility = if (it != 0) View.VISIBLE else View.GONE
								// Worked values: 100 gives "99+", 5 gives "5", and 0 hides the
								// badge.
								tv.text = if (it > 99) "99+" else "$it"
							}
						}
				}
			}
		})

		// An empty key opens nothing; the results page takes searchScreen.keyword, which equals
		// the emitted key when the search came from SearchScreen.
		viewModel.searchNotifLiveData.observe(viewLifecycleOwner, Observer {
			if (it.isNotEmpty()) {
				activity?.addFragment(SearchDataFragment.newInstance(searchScreen.keyword), R.id.fl_main)
			}
		})
	}

	// When access is missing and the system says a rationale is due, a warning is shown whose OK
	// asks again; otherwise the request goes out directly.
	fun checkPermission() {
		if (ContextCompat.checkSelfPermission(
				activity!!, Manifest.permission.ACCESS_FINE_LOCATION
			) != PERMISSION_GRANTED
		) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
				addMessage(requestPermissionMessage())
			} else {
				requestPermission()
			}
		} else {
			permissionGranted()
		}
	}

	private fun permissionGranted() {

	}
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		when (requestCode) {
			REQUEST_PERMISSIONS_CODE -> {
				// An empty result array comes from a cancelled request and is treated like a
				// refusal, so the warning appears again.
				if (grantResults.isEmpty() || grantResults[0] != PERMISSION_GRANTED) {
					addMessage(requestPermissionMessage())
				} else {
					permissionGranted()
				}
			}
		}
	}

	private fun requestPermission() {
		requestPermissions(
			arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
			REQUEST_PERMISSIONS_CODE
		)
	}

	// OK calls requestPermission, so each refusal leads back to the warning and a new request.
	private fun requestPermissionMessage(): MessageView {
		return warning(
			"Warning",
			"You need to give permission",
			onClickOK = {
				requestPermission()
			}
		)
	}

	// Remembers the last highlighted tab so it can be reset to gray before the new one turns
	// orange; on the first selection there is nothing to reset.
	val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

		var lastSelected: View? = null

		override fun onPageSelected(position: Int) {
			lastSelected?.run {
				val color = ContextCompat.getColor(this.context, R.color.colorGray9)
				findViewById<ImageView>(R.id.iv_tab)?.setColorFilter(color)
				findViewById<TextView>(R.id.tv_tab)?.setTextColor(color)
			}
			tabBages[position]?.apply {
				val color = ContextCompat.getColor(this.context, R.color.colorOrange)
				findViewById<ImageView>(R.id.iv_tab)?.setColorFilter(color)
				findViewById<TextView>(R.id.tv_tab)?.setTextColor(color)
				lastSelected = this
			}
		}

	}

	// view is the search bubble, hidden at start; btSearch opens it and the close and check
	// buttons inside it act on it.
	class SearchScreen(
		val view:View,
		val btSearch:View,
		val btSearchBg:View,
		val onSearchClick:(String)->Unit
	) {

		val context = view.context
		var keyword = ""

		init {
			view.visibility = View.GONE
			btSearch.setOnClickListener { open() }
			view.bt_search_close.setOnClickListener { close() }
			// The keyword is stored before the callback so the fragment reads the same value when
			// results arrive.
			view.bt_search_check.setOnClickListener {
				keyword = view.ip_search.text.toString()
				onSearchClick(keyword)
			}
			view.setOnClickListener { KeyboardUtils.hideKeyboard(context as Activity) }
			// setOnClickListener makes a view clickable, so this resets it while the bubble is
			// closed.
			view.isClickable = false
		}

		/**
		 * Disabling btSearch stops the bubble from being opened again while it is already open.
		 */
		fun open() {
			btSearch.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
			val zoom = AnimationUtils.loadAnimation(context, R.anim.search_zoom_open)
			zoom.setEndListener {
			}
			view.visibility = View.VISIBLE
			view.isClickable = true
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.search_buble_show))

			btSearchBg.startAnimation(zoom)
			btSearch.isClickable = false
		}

		fun close() {
			btSearch.isClickable = true
			val zoom = AnimationUtils.loadAnimation(context, R.anim.search_zoom_close)
			zoom.setEndListener {
				btSearch.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
			}
			btSearchBg.startAnimation(zoom)

			val bubbleHide = AnimationUtils.loadAnimation(context, R.anim.search_buble_hide)
			// The bubble is hidden only after the hide animation ends, so it stays visible while
			// it animates out.
			bubbleHide.setEndListener { view.visibility = View.GONE }
			view.isClickable = false
			view.startAnimation(bubbleHide)
		}
	}
}
