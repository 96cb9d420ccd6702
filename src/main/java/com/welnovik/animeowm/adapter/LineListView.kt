/*
 * Builds a fixed set of item views inside a ViewGroup by inflating, attaching and filling one
 * holder per index, keeping the holders in a list for later lookup by index.
 */
package com.welnovik.animeowm.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 该列表会将全部item建立完毕，即使被放置在屏幕外也一样
 */
abstract class LineListView<T : LineListView.ViewHolder>(var vg: ViewGroup) {
    var vhs = arrayListOf<T>()
    val context: Context get() = vg.context

    init {
        init(vg)
    }

    fun init(vg: ViewGroup) {}

    abstract fun itemCount(): Int

    abstract fun update(index: Int)

    abstract fun createItem(index: Int, inflater: LayoutInflater): T

    fun create(): LineListView<*> {
        // Clearing first lets create be called again to rebuild the rows without duplicating views
        // or holders.
        clear()
        val inflater = LayoutInflater.from((vg.context))
        for (i in 0 until itemCount()) {
            val vh = createItem(i, inflater)

            vg.addView(vh.itemView)
            vhs.add(vh)
            // update runs after the holder is added to vhs, so getVH(i) already returns this row's
            // holder inside update.
            update(i)
        }
        return this
    }

    fun getVH(i: Int) = vhs[i]
    fun getVhs(): List<T> = vhs

    fun clear() {
        vg.removeAllViews()
        vhs.clear()
    }

    open class ViewHolder(var itemView: View)
}
