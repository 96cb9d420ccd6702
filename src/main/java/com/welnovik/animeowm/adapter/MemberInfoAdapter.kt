/*
 * Binds a list of Info entries to rows that each show a label and its value.
 */
package com.welnovik.animeowm.adapter

import android.widget.TextView
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.data.Info

class MemberInfoAdapter(items: List<Info>) :
    FastAdapter<Info>(items, object : OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
            holder.itemView.apply {
                // Both rows read the captured constructor list by position, so the layout must
                // contain tv_lable and tv_info.
                findViewById<TextView>(R.id.tv_lable).text = items[position].lable
                findViewById<TextView>(R.id.tv_info).text = items[position].info
            }
        }
    }, R.layout.item_minfo)
