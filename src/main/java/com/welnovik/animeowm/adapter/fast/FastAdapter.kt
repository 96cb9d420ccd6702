package com.welnovik.animeowm.adapter.fast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows are inflated from layoutIds[viewType] and bound by onBindView. items is the very list the
 * caller passed, so adding to either shows in both. With expandId, a click on a row shows or hides
 * that row's child of this id.
 */
open class FastAdapter<T>(
    items: List<T>,
    val onBindView: OnBindView,
    val layoutIds: IntArray,
    val expandId: Int = 0
) : RecyclerView.Adapter<FastViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    val items: MutableList<T> = items as MutableList<T>

    constructor(items: List<T>, onBindView: OnBindView, layoutId: Int, expandId: Int = 0) :
            this(items, onBindView, intArrayOf(layoutId), expandId)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastViewHolder =
        FastViewHolder(LayoutInflater.from(parent.context).inflate(layoutIds[viewType], parent, false))

    override fun onBindViewHolder(holder: FastViewHolder, position: Int) {
        if (expandId != 0) holder.itemView.findViewById<View>(expandId)?.let { expand ->
            holder.itemView.setOnClickListener {
                expand.visibility = if (expand.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        onBindView.onBindView(holder, position)
    }
}
