/*
 * Shows studios as a vertical list of groups, each group a titled row holding a three-column grid
 * of studio names. onInit starts the view model's fetch, and the observer appends the LiveData
 * result to items, the list the outer adapter binds from; titles is read at the same positions.
 * Each row builds its own inner adapter for its group, and tapping a name opens
 * StudioAnimeFragment for that studio in R.id.fl_main. Title and name texts get gradients from
 * colours drawn at random from the palette on every bind.
 */
package com.welnovik.animeowm.view.studio

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.StudioR
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.utils.cn
import com.welnovik.animeowm.utils.textGradient
import com.welnovik.animeowm.view.studioanime.StudioAnimeFragment
import kotlin.random.Random

class StudioFragment : BaseFragment() {
    override val viewModel: StudioViewModel by viewModels { viewModelFactory }
    override val layoutId: Int = R.layout.fragment_studio
    /**
     * Palette of 40 colour resource ids; randomColor resolves them to colour ints, so every entry
     * must be a colour resource.
     */
    val colors = intArrayOf(R.color.color_turquoise,
            R.color.color_green_sea,
            R.color.color_emerald,
            R.color.color_nephritis,
            R.color.color_peter_river,
            R.color.color_belize_hole,
            R.color.color_amethyst,
            R.color.color_wisteria,
            R.color.color_wet_asphalt,
            R.color.color_midnight_blue,
            R.color.color_sunflower,
            R.color.color_orange,
            R.color.color_carrot,
            R.color.color_pumpkin,
            R.color.color_alizarin,
            R.color.color_pomegranate,
            R.color.color_clouds,
            R.color.color_silver,
            R.color.color_concrete,
            R.color.color_asbestos,
            R.color.color_turquoise_800,
            R.color.color_green_sea_800,
            R.color.color_emerald_800,
            R.color.color_nephritis_800,
            R.color.color_peter_river_800,
            R.color.color_belize_hole_800,
            R.color.color_amethyst_800,
            R.color.color_wisteria_800,
            R.color.color_wet_asphalt_800,
            R.color.color_midnight_blue_800,
            R.color.color_sunflower_800,
            R.color.color_orange_800,
            R.color.color_carrot_800,
            R.color.color_pumpkin_800,
            R.color.color_alizarin_800,
            R.color.color_pomegranate_800,
            R.color.color_clouds_800,
            R.color.color_silver_800,
            R.color.color_concrete_800,
            R.color.color_asbestos_800)

    companion object {
        fun newInstance(): StudioFragment {
            return BaseFragment.newInstance(StudioFragment())
        }
    }

    /**
     * Returns n colours, each picked independently with Random.nextInt(panel.size), so repeats are
     * possible; with the 40-entry palette an index runs from 0 to 39. It needs an attached
     * context, or the !! throws.
     */
    fun randomColor(n: Int, panel: IntArray): IntArray {
        val colors = IntArray(n)
        for (i in 0 until n) {
            colors[i] = context!!.getColor(panel[Random.nextInt(panel.size)])
        }
        return colors
    }

    /**
     * One entry per row, each a group of studios; only the LiveData observer fills it.
     */
    val items = mutableListOf<List<StudioR.Studio>>()
    val titles = StudioR.paramsList
    val adapter: FastAdapter<List<StudioR.Studio>> = FastAdapter(items, object : OnBindView() {
        override fun onBindView(holder: FastViewHolder, position: Int) {
            val item = items[position]
            // titles is indexed by the same position as items, so it needs an entry for every
            // group.
            holder.itemView.findViewById<TextView>(R.id.tv_studio).textGradient(titles[position], colors = randomColor(2, colors))
            holder.itemView.findViewById<RecyclerView>(R.id.rv_studio).apply {
                // the tag marks a recycled view whose layout manager is already set
                if (tag == null) {
                    layoutManager = GridLayoutManager(context, 3)
                    tag = layoutManager
                }
                // A new inner adapter is set on every bind, so a recycled row shows its new group
                // rather than the previous one.
                adapter = createStudioAdapter(item)
            }
        }
    }, intArrayOf(R.layout.item_studio))

    private fun createStudioAdapter(items: List<StudioR.Studio>): FastAdapter<StudioR.Studio> {
        return FastAdapter(items, object : OnBindView() {
            override fun onBindView(holder: FastViewHolder, position: Int) {
                val item = items[position]
                // Colours are redrawn on each bind, between 2 and 5 of them, since the upper bound
                // 6 is exclusive.
                holder.itemView.findViewById<TextView>(R.id.tv_studio).textGradient(item.name.cn(), colors = randomColor(Random.nextInt(2, 6), colors))
                holder.itemView.setOnClickListener {
                    // Does nothing if the fragment is no longer attached to an activity.
                    activity?.run {
                        this.addFragment(StudioAnimeFragment.newInstance(item), R.id.fl_main)
                    }
                }
            }
        }, intArrayOf(R.layout.item_studio_name))
    }

    override fun onInit() {
        view!!.findViewById<RecyclerView>(R.id.rv_studio_gr).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.rv_studio_gr).layoutManager = LinearLayoutManager(context)
        viewModel.getStudio()
    }

    override fun onUIReady() {
        super.onUIReady()
        // Observation is tied to the view lifecycle; each emitted Data appends its studioList and
        // redraws the whole outer list.
        viewModel.studioRLiveData.observe(viewLifecycleOwner, Observer {
            items.addAll(it.studioList)
            adapter.notifyDataSetChanged()
        })
    }
}
