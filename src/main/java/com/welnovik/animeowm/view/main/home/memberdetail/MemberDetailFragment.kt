/*
 * Fills a member-detail screen with fixed text, an image, a fourteen-row info list and a back
 * button, all set in onInit. Clicks arrive in onClick, which passes the back button to the hosting
 * activity. Instances come from newInstance.
 */
package com.welnovik.animeowm.view.main.home.memberdetail

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.MemberInfoAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.Info
import com.welnovik.animeowm.utils.FormatSpannable
import com.welnovik.animeowm.utils.format
import com.welnovik.animeowm.utils.loadGlide

class MemberDetailFragment : BaseFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, using the viewModelFactory from
     * the base class.
     */
    override val viewModel: MemberDetailViewModel by viewModels { viewModelFactory }
    override val layoutId: Int
        get() = R.layout.fragment_member_detail

    /**
     * Every lookup goes through requireView, which throws IllegalStateException unless this runs
     * after the fragment's view has been created.
     */
    @SuppressLint("SetTextI18n")
    override fun onInit() {
        requireView().findViewById<TextView>(R.id.header_title).text = "応募管理"
        // Joins two spans into one text: a bold "5" followed by "/5" drawn at 0.3 of normal size.
        requireView().findViewById<TextView>(R.id.tv_join).text = arrayOf(
            FormatSpannable("5", bold = true),
            FormatSpannable("/5", scaleSize = 0.3f)
        ).format()
        requireView().findViewById<ImageView>(R.id.iv_main)
            .loadGlide("https://photo-2-baomoi.zadn.vn/w1000_r1/2019_10_26_329_32706571/b88490543014d94a8005.jpg")
        requireView().findViewById<TextView>(R.id.tv_wait_time).text = "あと16時間２３分"
        requireView().findViewById<TextView>(R.id.tv_place).text = "吉野家新大阪店"
        requireView().findViewById<TextView>(R.id.tv_title_2).text = "梅田駅　引っ越し・ビッキング作業　梅田駅　引っ越し作業などなど"
        requireView().findViewById<TextView>(R.id.lb_name).text = "高橋 ゆうと"
        requireView().findViewById<TextView>(R.id.lb_member_desc).text = "男性 21歳"
        requireView().findViewById<TextView>(R.id.tv_name).text = "タカハシ ユウト"
        requireView().findViewById<TextView>(R.id.tv_staff_id).text = "100001"
        requireView().findViewById<TextView>(R.id.tv_kyujin_name).text = "中村 一郎"
        // The adapter receives fourteen Info entries in display order, each with the same value
        // text.
        requireView().findViewById<RecyclerView>(R.id.rv_m_info).apply {
            adapter = MemberInfoAdapter(
                mutableListOf(
                    Info(title = "年齢", value = "#####"),
                    Info(title = "性別", value = "#####"),
                    Info(title = "職業", value = "#####"),
                    Info(title = "最寄駅", value = "#####"),
                    Info(title = "郵便番号", value = "#####"),
                    Info(title = "住所", value = "#####"),
                    Info(title = "マンション", value = "#####"),
                    Info(title = "携帯電話", value = "#####"),
                    Info(title = "メールアドレス", value = "#####"),
                    Info(title = "応募日時", value = "#####"),
                    Info(title = "出発予定時刻", value = "#####"),
                    Info(title = "否認日時", value = "#####"),
                    Info(title = "否認区分", value = "#####"),
                    Info(title = "否認理由", value = "#####")
                )
            )
        }
        // Hands the back button to setOnClickListener; onClick below matches its id.
        setOnClickListener(
            requireView().findViewById(R.id.bt_back)
        )
    }

    override fun onUIReady() {
        super.onUIReady()

    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through without effect.
        when (v?.id) {
            R.id.bt_back -> activity?.onBackPressed()
        }
    }

    companion object {
        /**
         * Goes through BaseFragment.newInstance rather than returning the bare constructor result.
         */
        fun newInstance(): MemberDetailFragment =
            BaseFragment.newInstance(MemberDetailFragment())
    }
}
