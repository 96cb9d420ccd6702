// Stands in for a device: starts the API stand-in and the app's MainActivity under Robolectric.
package com.welnovik.animeowm.stubs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.welnovik.animeowm.R
import com.welnovik.animeowm.network.NetworkConfig
import com.welnovik.animeowm.view.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start, standing in for a device: runs the app's MainActivity under Robolectric (the host)
 * against MediaApiStub, waits for Home's first page and prints what the screen shows. It is no
 * test; README's start command runs it (-Dapi.url points the app elsewhere).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val port = MediaApiStub().start(0)
        NetworkConfig.BASE_URL = System.getProperty("api.url") ?: "http://127.0.0.1:$port/"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        var list: RecyclerView? = null
        while (System.currentTimeMillis() < deadline && ShadowDialog.getLatestDialog()?.isShowing != true) {
            shadowOf(Looper.getMainLooper()).idle()
            list = activity.findViewById(R.id.rv_event)
            if ((list?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(50)
        }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text
        })
        val popup = ShadowDialog.getLatestDialog()
        if (popup?.isShowing == true) {
            println("Popup: ${popup.findViewById<TextView>(R.id.title).text}: ${popup.findViewById<TextView>(R.id.text).text}")
        }
        val adapter = list?.adapter ?: return println("Home: no films")
        println("Home, first page:")
        for (position in 0 until adapter.itemCount) {
            val row = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(row, position)
            println("  " + listOf(R.id.tv_f_name, R.id.tv_ep, R.id.tv_score, R.id.tv_view)
                .joinToString(" | ") { row.itemView.findViewById<TextView>(it).text })
        }
    }
}
