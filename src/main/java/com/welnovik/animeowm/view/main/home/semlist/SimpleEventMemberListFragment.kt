/*
 * Shows a scrolling list where every row gets the same fixed image, texts and counts, whatever its
 * position. The adapter is built with the fragment and attached to the RecyclerView in onInit.
 * Tapping a row opens the member detail screen, and the back view's click leaves this screen.
 */
package com.welnovik.animeowm.view.main.home.semlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.utils.clone
import com.welnovik.animeowm.view.main.home.memberdetail.MemberDetailFragment

class SimpleEventMemberListFragment : BaseFragment() {
    /**
     * Resolved lazily on first access, using the factory the base fragment supplies.
     */
    override val viewModel: SimpleEventMemberListViewModel by viewModels { viewModelFactory }

    override val layoutId: Int = R.layout.layout_recycleview
    /**
     * Created at construction, before any view exists; it is attached to the list only later, in
     * onInit.
     */
    val adapter = FastAdapter(
        "".clone(3),
        object : OnBindView() {
            // The position argument is ignored, so all rows show identical content.
            override fun onBindView(holder: FastViewHolder, position: Int) {
                // Glide, scoped to the row view, replaces any earlier load on that ImageView when
                // a recycled row is bound again.
                Glide.with(holder.itemView).load("https://photo-2-baomoi.zadn.vn/w1000_r1/2019_10_26_329_32706571/b88490543014d94a8005.jpg")
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_main))
                holder.itemView.findViewById<TextView>(R.id.lb_name).text = "佐藤 たける"
                holder.itemView.findViewById<TextView>(R.id.lb_desc).text = "男性 21歳 学生"

                holder.itemView.findViewById<TextView>(R.id.tv_very_good_value).text = "910"
                holder.itemView.findViewById<TextView>(R.id.tv_good_value).text = "21"
                holder.itemView.findViewById<TextView>(R.id.tv_bad_value).text = "0"

                holder.itemView.findViewById<TextView>(R.id.tv_title).text = "梅田駅　引っ越し・ビッキング作業　梅田駅　引っ越し作業などなど"
                holder.itemView.findViewById<TextView>(R.id.tv_no).text = "1234-56"
                holder.itemView.findViewById<TextView>(R.id.tv_wait_time).text = "あと16時間２３分"

                holder.itemView.findViewById<TextView>(R.id.tv_kyujin_name).text = "山田 田城"
                holder.itemView.findViewById<TextView>(R.id.tv_oubo_time).text = "2019/12/19 09:00"

                holder.itemView.findViewById<TextView>(R.id.tv_place).text = "吉野家新大阪店"
                holder.itemView.findViewById<TextView>(R.id.tv_move).text = "梅田"
                holder.itemView.setOnClickListener {
                    // When the fragment is no longer attached, activity is null and the tap does
                    // nothing.
                    activity?.let{
                        it.addFragment(MemberDetailFragment.newInstance(), R.id.fl_main)
                    }
                }
            }
        },
        intArrayOf(R.layout.item_news)
    )

    override fun onInit() {
        // requireView throws if called before the view is created, so the base class must call
        // this after inflation.
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun onUIReady() {
        super.onUIReady()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.tv_back -> activity?.onBackPressed()
        }
    }

    companion object {
        fun newInstance() = BaseFragment.newInstance(SimpleEventMemberListFragment())
    }
}
