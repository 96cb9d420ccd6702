/*
 * Shows the anime for one genre entry passed in by newInstance, in a two-column grid that loads
 * page by page. onInit reads the entry, sets the title and back button, builds the adapter and a
 * scroll listener that asks GenresAnimeViewModel for further pages, and then requests page 1.
 * onUIReady observes filmLiveData and appends each page it receives to the adapter, so the grid
 * grows as more pages arrive.
 */
package com.welnovik.animeowm.view.genresanime

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.utils.cn
import jp.mcpass.okanenocompass.base.RVLoadMoreListener
import kotlinx.android.synthetic.main.fragment_genresanime.*

class GenresAnimeFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_genresanime

    override val viewModel by viewModels<GenresAnimeViewModel> { viewModelFactory }


    lateinit var adapter: FilmsAdapter
    lateinit var rvLoadMore: RVLoadMoreListener

    var genres: GenresR.Data? = null

    override fun onInit() {
        // The argument must be a GenresR.Data stored under ARG_GENRES by newInstance, because this
        // non-null cast throws if the value is missing or of another type.
        genres = transer()[ARG_GENRES] as GenresR.Data
        genres?.let { data ->
            tv_title.text = data.name
            setOnClickListener(iv_back)
            adapter = FilmsAdapter(rv_anime.context, mutableListOf())
            rv_anime.adapter = adapter
            rv_anime.layoutManager = GridLayoutManager(rv_anime.context, 2)
            // The listener passes in the page number it wants, and the genre id is converted with
            // cn() for each request.
            rvLoadMore = RVLoadMoreListener(rv_anime.layoutManager) { currentPage ->
                viewModel.getListFilm(data.id.cn(), currentPage)
            }
            rv_anime.addOnScrollListener(rvLoadMore)
            // Load the first page; later pages come from the scroll listener
            if (rvLoadMore.currentPage == 1) {
                viewModel.getListFilm(data.id.cn(), 1)
            }
        }
    }

    override fun onUIReady() {
        super.onUIReady()
        viewModel.filmLiveData.observe(viewLifecycleOwner, Observer {
            // Pages are appended, not replaced, because filmLiveData carries only the latest page
            // and the earlier ones exist only in the adapter.
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    override fun onClick(v: View?) {
        // iv_back is registered in onInit, and a tap on it goes back through the activity's back
        // handling.
        when (v?.id) {
            R.id.iv_back -> {
                activity?.onBackPressed()
            }

        }
    }

    companion object {
        fun newInstance(genres: GenresR.Data): GenresAnimeFragment {
            return BaseFragment.newInstance(GenresAnimeFragment().apply {
                // Stored under the same key that onInit reads back.
                transer()[ARG_GENRES] = genres
            })
        }

        const val ARG_GENRES = "argtype"
    }
}
