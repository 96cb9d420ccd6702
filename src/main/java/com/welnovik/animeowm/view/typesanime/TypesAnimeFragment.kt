/*
 * Shows the films of one genre in a two-column grid and loads more pages as the user scrolls.
 * newInstance stores the genre in the fragment's transer() map under ARG_GENRES. onInit reads it
 * back, sets the title, wires the adapter and scroll listener, and asks the view model for page 1.
 * onUIReady observes filmLiveData and appends each delivered page to the adapter's list.
 */
package com.welnovik.animeowm.view.typesanime

import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.utils.cn

import jp.mcpass.okanenocompass.base.RVLoadMoreListener

import kotlinx.android.synthetic.main.fragment_genresanime.*

class TypesAnimeFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_genresanime

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> activity?.onBackPressed()
        }
    }

    override fun onInit() {
        // The cast is to a non-null type, so a missing or mismatched entry throws here instead of
        // leaving genres null.
        genres = transer()[ARG_GENRES] as GenresR.Data

        genres?.run {
            tv_title.text = this.name
            setOnClickListener(iv_back)

            adapter = FilmsAdapter(rv_anime.context, mutableListOf<FilmR.Data>())
            rv_anime.adapter = adapter
            rv_anime.layoutManager = GridLayoutManager(rv_anime.context, 2)

            // Loads the next page of films for this genre as the list is scrolled
            rvLoadMore = RVLoadMoreListener(rv_anime.layoutManager) {
                viewModel.getListFilm(id.cn(), it)
            }

            rv_anime.addOnScrollListener(rvLoadMore)

            // The first page is requested directly, while later pages come from the scroll
            // listener.
            if (rvLoadMore.currentPage == 1) {
                viewModel.getListFilm(id.cn(), 1)
            }
        }
    }

    override fun onUIReady() {
        super.onUIReady()

        viewModel.filmLiveData.observe(viewLifecycleOwner, Observer {
            adapter.apply {
                // Each result is appended rather than swapped in, so the grid keeps the earlier
                // pages.
                this.items.addAll(it)
                notifyDataSetChanged()
            }
        })
    }

    lateinit var adapter: FilmsAdapter
    override val viewModel: TypesAnimeViewModel by viewModels { viewModelFactory }
    lateinit var rvLoadMore: RVLoadMoreListener
    var genres: GenresR.Data? = null

    companion object {

        const val ARG_GENRES = "argtype"

        fun newInstance(genres: GenresR.Data): TypesAnimeFragment {
            val fragment = TypesAnimeFragment()
            fragment.transer().put(ARG_GENRES, genres)
            return BaseFragment.newInstance(fragment)
        }
    }

}
