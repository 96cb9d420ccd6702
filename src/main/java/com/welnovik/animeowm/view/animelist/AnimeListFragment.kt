/*
 * Shows films in a two-column grid, loading pages through PopularViewModel and appending each
 * result to the adapter. onInit creates an empty adapter and a load-more scroll listener that
 * requests further pages, and asks for page 1 itself. onUIReady observes filmLiveData and adds
 * every emitted list to the grid.
 */
package com.welnovik.animeowm.view.animelist

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.view.main.home.tabevent.PopularFragment
import com.welnovik.animeowm.view.main.home.tabevent.PopularViewModel
import jp.mcpass.okanenocompass.base.RVLoadMoreListener
import kotlinx.android.synthetic.main.fragment_anime_list.*

class AnimeListFragment : BaseFragment() {

    // The view model is scoped to this fragment and built with the factory from BaseFragment.
    override val viewModel: PopularViewModel by viewModels({ this }, { viewModelFactory })
    override val layoutId = R.layout.fragment_anime_list

    lateinit var adapter: FilmsAdapter
    lateinit var rvLoadMore: RVLoadMoreListener

    var type = PopularFragment.API_POPULAR

    override fun onInit() {
        // Starts empty; rows arrive only through the filmLiveData observer.
        adapter = FilmsAdapter(rv_event.context, ArrayList<FilmR.Data>())
        rv_event.adapter = adapter
        rv_event.layoutManager = GridLayoutManager(rv_event.context, 2)
        // The listener passes the page number it reaches to getListFilm.
        rvLoadMore = RVLoadMoreListener(layoutManager = rv_event.layoutManager) {page->
            viewModel.getListFilm(PopularFragment.API_UPDATED, page)
        }
        rv_event.addOnScrollListener(rvLoadMore)
        if(rvLoadMore.currentPage==1){
            // if page nomer 1 / pertama kali di olah
            viewModel.getListFilm(PopularFragment.API_UPDATED, 1)
        }
    }


    override fun onUIReady() {
        super.onUIReady()
        // Tied to the view lifecycle, so the observer stops when the fragment's view is destroyed.
        viewModel.filmLiveData.observe(viewLifecycleOwner, Observer {
            // Results are appended, not replacing earlier pages.
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        fun newInstance() = BaseFragment.newInstance(AnimeListFragment())
    }
}
