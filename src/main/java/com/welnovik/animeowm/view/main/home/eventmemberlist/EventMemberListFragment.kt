/*
 * Builds a screen with a back button, a three-page ViewPager2 of SimpleEventMemberListFragment, a
 * WelnovikIndicator with coloured tabs, and header texts filled with fixed literals. Tab counts go
 * through the shared MainViewModel: onInit stores three counts in applicationTabBagesLiveData, and
 * the observer added in onUIReady writes them into the tab labels.
 */
package com.welnovik.animeowm.view.main.home.eventmemberlist

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.ViewPager2Adapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.material.WelnovikIndicator
import com.welnovik.animeowm.utils.FormatSpannable
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.utils.format
import com.welnovik.animeowm.view.main.MainViewModel
import com.welnovik.animeowm.view.main.home.semlist.SimpleEventMemberListFragment

class EventMemberListFragment : BaseFragment() {

    companion object {
        fun newInstance(): EventMemberListFragment = BaseFragment.newInstance(EventMemberListFragment())
    }

    override val viewModel: EventMemberListViewModel by viewModels { viewModelFactory }

    val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

    override val layoutId: Int = R.layout.fragment_event_member_list

    override fun onInit() {

        setOnClickListener(requireView().findViewById<TextView>(R.id.bt_back))

        val adapter = ViewPager2Adapter(
                this,
                SimpleEventMemberListFragment.newInstance(),
                SimpleEventMemberListFragment.newInstance(),
                SimpleEventMemberListFragment.newInstance()
        )

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter

        requireView().findViewById<WelnovikIndicator>(R.id.indicator).setup(
                viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager),
                tab = requireView().findViewById<LinearLayout>(R.id.tab),
                colors = Array(3,{
                    // Colours go by tab index: 0 is orange, 1 is blue, and any other index, here
                    // 2, is gray. The array size of 3 matches the three pages.
                    requireContext().getColor(
                            if (it == 0) R.color.color_tab_orange
                            else if (it == 1) R.color.color_tab_blue
                            else R.color.color_tab_gray
                    )
                })
        )
        requireView().findViewById<WelnovikIndicator>(R.id.indicator).syncDuration = 200

        // format joins the parts: "5" in bold, then "/5" with scaleSize 0.3f.
        requireView().findViewById<TextView>(R.id.tv_join).text = arrayOf(
                FormatSpannable("5", bold = true),
                FormatSpannable("/5", scaleSize = 0.3f)
        ).format()

        // These texts are fixed literals and do not come from either view model.
        requireView().findViewById<TextView>(R.id.header_title).text = "応募管理"
        requireView().findViewById<TextView>(R.id.tv_place).text =  "吉野家新大阪店"
        requireView().findViewById<TextView>(R.id.tv_title_2).text = "梅田駅　引っ越し・ビッキング作業　梅田駅　引っ越し作業などなど"

        requireView().findViewById<TextView>(R.id.tv_wait_time).text = "あと16時間２３分"
        requireView().findViewById<TextView>(R.id.tv_kyujin_name).text = "佐藤 花子"


        // Holds the counts for the three tabs, in tab order. LiveData hands its latest value to an
        // observer when it becomes active, so the observer added later in onUIReady still receives
        // this value.
        mainViewModel.applicationTabBagesLiveData.value = arrayOf(1,8,9)

    }

    override fun onUIReady() {
        super.onUIReady()

        // Tied to viewLifecycleOwner, so updates stop once this fragment's view is destroyed.
        mainViewModel.applicationTabBagesLiveData.observe(viewLifecycleOwner, Observer {
            val tab = requireView().findViewById<LinearLayout>(R.id.tab)
            // Pairs each tab child with the array entry at the same index. For example, [1,8,9]
            // gives 未決（1）, 決定（8） and 否認（9）. Any index above 2 sets no text.
            for(i in 0 until tab.childCount){
                if(it[i] != null){
                    when(i){
                        0 -> requireView().findViewById<TextView>(R.id.tab0).text = "未決（${it[i]}）"
                        1 -> requireView().findViewById<TextView>(R.id.tab1).text = "決定（${it[i]}）"
                        2 -> requireView().findViewById<TextView>(R.id.tab2).text = "否認（${it[i]}）"
                    }
                }
            }
        })

    }

    /**
     * Only bt_back is matched. Any other id, or a null view, does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bt_back -> activity?.onBackPressed()
        }
    }
}
