/*
 * Shows one studio's anime as a two-column grid that loads more pages while scrolling. onInit
 * reads the studio from the fragment's arguments, builds the adapter and the scroll listener, and
 * requests page 1. onUIReady then observes the view model's film list and appends each delivered
 * page to the adapter.
 */
package com.welnovik.animeowm.view.studioanime

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.StudioR
import com.welnovik.animeowm.utils.cn
import jp.mcpass.okanenocompass.base.RVLoadMoreListener
import kotlinx.android.synthetic.main.fragment_studioanime.*

class StudioAnimeFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_studioanime

    override val viewModel: StudioAnimeViewModel by viewModels { viewModelFactory }

    companion object {
        const val ARG_STUDIO = "argtype"

        /**
         * The studio is stored in transer() under ARG_STUDIO so that onInit can read it back.
         */
        fun newInstance(studio: StudioR.Studio) = BaseFragment.newInstance(StudioAnimeFragment().apply {
            transer().put(ARG_STUDIO, studio)
        })
    }

    lateinit var adapter: FilmsAdapter
    lateinit var rvLoadMore: RVLoadMoreListener
    var studio: StudioR.Studio? = null

    override fun onInit() {
        studio = transer().get(ARG_STUDIO) as StudioR.Studio
        // Shadowing with a local val lets the null check smart-cast it and gives the lambdas below
        // a stable non-null value.
        val studio = studio
        if (studio != null) {
            tv_title.text = studio.name
            adapter = FilmsAdapter(rv_anime.context, mutableListOf())
            rv_anime.adapter = adapter
            rv_anime.layoutManager = GridLayoutManager(rv_anime.context, 2)
            // The listener passes the next page number as it.
            rvLoadMore = RVLoadMoreListener(rv_anime.layoutManager) {
                viewModel.getListFilm(studio.id.cn(), it)
            }
            rv_anime.addOnScrollListener(rvLoadMore)
            // first page is requested directly, later pages come from the scroll listener
            if (rvLoadMore.currentPage == 1) {
                viewModel.getListFilm(studio.id.cn(), 1)
            }
        }
    }

    override fun onUIReady() {
        super.onUIReady()
        viewModel.filmLiveData.observe(viewLifecycleOwner) {
            // Pages are appended, not replaced, so the grid grows by one page per delivery.
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
