/*
 * Shows a two-column grid of films for one list type, chosen by the fragment argument, and loads
 * more pages from PopularViewModel as the user scrolls. onInit reads the type, builds the adapter
 * and grid, attaches the load-more listener, and may request page 1. onUIReady then appends each
 * page that the view model publishes to the adapter's list, so the list only grows.
 */
package com.welnovik.animeowm.view.main.home.tabevent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel
import jp.mcpass.okanenocompass.base.RVLoadMoreListener
import kotlinx.android.synthetic.main.fragment_event.*

class PopularFragment : BaseFragment() {

  lateinit var adapter: FilmsAdapter
  override val viewModel: PopularViewModel by viewModels { viewModelFactory }
  val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

  override val layoutId: Int = R.layout.fragment_event

  lateinit var rvLoadMore: RVLoadMoreListener
  var type: String = API_POPULAR

  override fun onInit() {
    arguments?.let {
      // If the bundle has no ARG_TYPE entry, the list type falls back to the popular list.
      type = it.getString(ARG_TYPE, API_POPULAR)
    }
    adapter = FilmsAdapter(rv_event.context, ArrayList<FilmR.Data>())
    rv_event.adapter = adapter
    rv_event.layoutManager = GridLayoutManager(rv_event.context, 2)
    // This needs the layout manager from the line above, so keep that order; each page number the
    // listener reports is fetched with the current type.
    rvLoadMore = RVLoadMoreListener(rv_event.layoutManager) {
      viewModel.getListFilm(type, it)
    }
    rv_event.addOnScrollListener(rvLoadMore)
    // Load the first page only when nothing has been paged yet
    if (rvLoadMore.currentPage == 1) viewModel.getListFilm(type, 1)
  }

  override fun onUIReady() {
    super.onUIReady()
    // The observer is tied to the view lifecycle, so it stops when the view is destroyed; each
    // emission is added after the existing items and never replaces them.
    viewModel.filmLiveData.observe(viewLifecycleOwner, Observer { data ->
      adapter.items.addAll(data)
      adapter.notifyDataSetChanged()
    })
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.img_back -> {
        activity?.onBackPressed()
      }
    }
  }

  companion object {
    const val API_RELEASE = "get_release_anime"
    const val API_POPULAR = "get_popular_anime"
    const val API_UPDATED = "get_updated_anime"
    const val API_TOP_VOTED = "get_voted_anime"
    const val ARG_TYPE = "argtype"
    fun newInstance(type: String): PopularFragment {
      val fragment = PopularFragment()
      val bundle = Bundle()
      bundle.putString(ARG_TYPE,type)
      fragment.arguments = bundle
      return BaseFragment.newInstance(fragment)
    }
  }
}
