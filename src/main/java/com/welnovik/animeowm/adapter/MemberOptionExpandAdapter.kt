/*
 * Binds a list of Info entries to label and value rows using the item_moption2 layout.
 */
package com.welnovik.animeowm.adapter

import android.widget.TextView
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.data.Info

class MemberOptionExpandAdapter(items: List<Info>) :
    FastAdapter<Info>(items, object : OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
            holder.itemView.apply {
                // Each position fills tv_lable and tv_info from the captured constructor list.
                findViewById<TextView>(R.id.tv_lable).text=items[position].lable
                findViewById<TextView>(R.id.tv_info).text=items[position].info
            }
        }
    }, R.layout.item_moption2)
