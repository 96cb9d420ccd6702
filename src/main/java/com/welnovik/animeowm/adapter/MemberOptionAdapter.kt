/*
 * Shows episodes as selectable rows and reports a newly chosen one through onSelectEp. Selection
 * lives in selectedPosition, and clicks update it. Binding first runs the base FastAdapter bind,
 * then sets each row's text and selected state.
 */
package com.welnovik.animeowm.adapter

import android.view.View
import android.widget.TextView
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.data.EpR

class MemberOptionAdapter(items: List<EpR.Data>, var onSelectEp: (View, EpR.Data) -> Unit) :
    FastAdapter<EpR.Data>(items, object : OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
        }
    }, R.layout.item_moption, expandId = R.id.rv_expand) {
    // -1 means no episode is selected yet, so the first click has no previous row to redraw.
    var selectedPosition = -1

    override fun onBindViewHolder(holder: FastViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView.findViewById<TextView>(R.id.tv_info).apply {
            text = items[position].no
            isSelected = position == selectedPosition
        }

        var listener = View.OnClickListener {
            // Clicking the row that is already selected does nothing, so the callback fires only
            // when the selection changes.
            if (selectedPosition != position) {
                onSelectEp(holder.itemView, items[position])
                it.isSelected = true

                val previousPosition = selectedPosition
                selectedPosition = position
                // The clicked view is marked selected directly, so only the previous row needs a
                // redraw to clear its selected state.
                if (previousPosition != -1) notifyItemChanged(previousPosition)
            }
        }

        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_info).setOnClickListener(listener)
        }
    }
}
