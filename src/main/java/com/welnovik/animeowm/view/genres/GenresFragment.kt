/*
 * Shows the genre list as a two-column grid of colored tiles and opens a genre's anime list when a
 * tile is tapped. onInit requests genres and attaches the adapter, and onUIReady observes
 * genresRLiveData and refills the adapter. The adapter binds each tile from items and colors it
 * from colors by position.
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
import com.welnovik.animeowm.view.genresanime.GenresAnimeFragment

import kotlinx.android.synthetic.main.fragment_genres.*
import kotlinx.android.synthetic.main.item_genres.view.*

class GenresFragment : BaseFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_genres

    override val viewModel: GenresViewModel by viewModels {
        viewModelFactory
    }

    // Tile backgrounds cycle through these 20 color resources by position, so position 21 uses
    // index 21 % 20 = 1, the green sea color.
    val colors = intArrayOf(
        R.color.color_turquoise_900,
        R.color.color_green_sea_900,
        R.color.color_emerald_900,
        R.color.color_nephritis_900,
        R.color.color_peter_river_900,
        R.color.color_belize_hole_900,
        R.color.color_amethyst_900,
        R.color.color_wisteria_900,
        R.color.color_wet_asphalt_900,
        R.color.color_midnight_blue_900,
        R.color.color_sunflower_900,
        R.color.color_orange_900,
        R.color.color_carrot_900,
        R.color.color_pumpkin_900,
        R.color.color_alizarin_900,
        R.color.color_pomegranate_900,
        R.color.color_clouds_900,
        R.color.color_silver_900,
        R.color.color_concrete_900,
        R.color.color_asbestos_900
    )

    override fun onInit() {
        viewModel.getGenres()
        rv_genres.adapter = adapter
        rv_genres.layoutManager = GridLayoutManager(context, 2)
    }

    override fun onUIReady() {
        super.onUIReady()
        // LiveData keeps its latest value, so a response that arrived before observing started is
        // still delivered here.
        viewModel.genresRLiveData.observe(viewLifecycleOwner, Observer {
            // A response with null data leaves the grid as it is; otherwise the whole list is
            // replaced and redrawn, with no deduplication.
            it.data?.let { data ->
                adapter.items.clear()
                adapter.items.addAll(data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    //adapter genres
    val items = mutableListOf<GenresR.Data>()

    // items must stay declared above this property, because initializers run in order and the list
    // is handed to the adapter when the fragment is constructed.
    val adapter = FastAdapter<GenresR.Data>(items, object :
        OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
            val item = items[position]
            val itemView = holder.itemView
            itemView.iv_thumb.text = item.name
            itemView.iv_thumb.setBackgroundColor(
                itemView.iv_thumb.context.getColor(
                    colors[position.rem(
                        colors.size
                    )]
                )
            )
            itemView.iv_thumb.setOnClickListener {
                // If the fragment is detached, activity is null and the tap does nothing;
                // otherwise the genre's anime list is added into fl_main.
                activity?.let { activity ->
                    activity.addFragment(
                        GenresAnimeFragment.newInstance(item),
                        R.id.fl_main
                    )
                }
            }
        }
    }, intArrayOf(R.layout.item_genres))

    companion object {
        fun newInstance() = BaseFragment.newInstance(GenresFragment())
    }
}
