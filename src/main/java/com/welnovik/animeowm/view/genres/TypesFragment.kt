/*
 * Shows a two-column grid of genre tiles fetched through TypesViewModel and, when a tile is
 * tapped, adds a TypesAnimeFragment for that entry into R.id.fl_main. onInit starts the request
 * and wires the RecyclerView, and onUIReady observes typesRLiveData and puts each response's data
 * into the list that the bind callback reads by position.
 */
package com.welnovik.animeowm.view.genres

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.view.typesanime.TypesAnimeFragment
import android.widget.TextView
import kotlinx.android.synthetic.main.fragment_genres.*

class TypesFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_genres

    override val viewModel by viewModels<TypesViewModel> { viewModelFactory }
    // Background palette for the tiles: the tile at position 7 takes colors[7 % 6], the second
    // entry, so the colors repeat every six tiles.
    val colors = intArrayOf(
        R.color.color_turquoise_900,
        R.color.color_green_sea_900,
        R.color.color_emerald_900,
        R.color.color_nephritis_900,
        R.color.color_peter_river_900,
        R.color.color_belize_hole_900,
    )

    // The bind callback reads this list by position, so any change to it must be followed by an
    // adapter notification.
    val items = mutableListOf<GenresR.Data>()

    val adapter = FastAdapter(items, object : OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
            val data = items[position]
            val ivThumb = holder.itemView.findViewById<TextView>(R.id.iv_thumb)
            ivThumb.text = data.name
            // Tiles cycle through the color palette by position
            ivThumb.setBackgroundColor(ivThumb.context.getColor(colors[position % colors.size]))
            // The click handler captures this position's data, so the fragment it opens gets the
            // entry shown on this tile.
            ivThumb.setOnClickListener {
                activity?.let {
                    it.addFragment(
                        TypesAnimeFragment.newInstance(data),
                        R.id.fl_main
                    )
                }
            }
        }
    }, R.layout.item_genres)
    override fun onInit() {
        viewModel.getTypes()
        rv_genres.adapter = adapter
        rv_genres.layoutManager = GridLayoutManager(context, 2)
    }

    override fun onUIReady() {
        super.onUIReady()
        viewModel.typesRLiveData.observe(viewLifecycleOwner, Observer {
            // A response with null data leaves the grid unchanged; otherwise the old entries are
            // cleared before the new ones are added, so a repeated response doesn't duplicate
            // tiles.
            it.data?.let {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })

    }

    companion object {
        fun newInstance() = BaseFragment.newInstance(TypesFragment())
    }
}
