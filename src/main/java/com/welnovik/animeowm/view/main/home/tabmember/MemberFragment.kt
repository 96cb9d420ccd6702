/*
 * Shows a three-page pager of member lists under a tab row whose labels carry counts. onInit wires
 * the pager, indicator and tab colours, and writes the counts into the tab-badge LiveData held by
 * MainViewModel. onUIReady observes that LiveData and rewrites each tab label with its count.
 */
package com.welnovik.animeowm.view.main.home.tabmember

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.ViewPager2Adapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.material.WelnovikIndicator
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel
import com.welnovik.animeowm.view.main.home.semlist.SimpleEventMemberListFragment

class MemberFragment : BaseFragment() {

    companion object {
        fun newInstance() = newInstance(MemberFragment())
    }

    override val layoutId = R.layout.fragment_member

    override val viewModel by viewModels<MemberViewModel> { viewModelFactory }
    val mainViewModel by activityViewModels<MainViewModel> { viewModelFactory }

    override fun onInit() {
        //ページャーのアダプター初期化
        val adapter = ViewPager2Adapter(
            this,
            SimpleEventMemberListFragment.newInstance(),
            SimpleEventMemberListFragment.newInstance(),
            SimpleEventMemberListFragment.newInstance()
        )
        // Three separate list fragment instances, one per page, so page positions 0 to 2 line up
        // with tab0 to tab2.
        view!!.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        // One colour per page, in page order (orange, blue, gray), handed to the indicator setup
        // below.
        val tabColors = arrayOf<Int>(
            context!!.getColor(R.color.color_tab_orange), context!!.getColor(
                R.color.color_tab_blue
            ), context!!.getColor(R.color.color_tab_gray)
        )

        //TabBagesLiveDataに適当な値を設定
        mainViewModel.applicationTabBagesLiveData.value = arrayOf(6, 3, 1)

        //インジケーターを初期化
        view!!.findViewById<WelnovikIndicator>(R.id.indicator)
            .setup(view!!.findViewById<ViewPager2>(R.id.viewPager), view!!.findViewById(R.id.tab), tabColors)

        view!!.findViewById<WelnovikIndicator>(R.id.indicator).syncDuration = 200
    }

    override fun onUIReady() {
        super.onUIReady()

        // LiveData hands an already-set value to a new observer once its owner is active, so the
        // counts written in onInit show without another post; tying it to viewLifecycleOwner drops
        // the observer when the view is destroyed.
        mainViewModel.applicationTabBagesLiveData.observe(viewLifecycleOwner) { ints: Array<Int?> ->
            val layout = view!!.findViewById<LinearLayout>(R.id.tab)
            // Counts are read by tab child position, so the array needs an entry for every child
            // of the tab row.
            for (i in 0 until layout.childCount) {
                val int = ints[i]
                // A null count leaves that label as it was, and positions past 2 match no branch;
                // for example, 6 at position 0 makes tab0 read 未決（6）.
                if (int != null) when (i) {
                    0 -> view!!.findViewById<TextView>(R.id.tab0).text = "未決（$int）"
                    1 -> view!!.findViewById<TextView>(R.id.tab1).text = "決定（$int）"
                    2 -> view!!.findViewById<TextView>(R.id.tab2).text = "否認（$int）"
                }
            }
        }
    }
}
