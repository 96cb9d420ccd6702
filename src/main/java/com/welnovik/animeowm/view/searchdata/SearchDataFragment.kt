/*
 * Shows search results in a two-column grid. onInit titles the screen with the fragment's title
 * and attaches an empty adapter. onUIReady then observes searchLiveData on the activity-wide
 * MainViewModel, appending each delivered list to that adapter and redrawing it.
 */
package com.welnovik.animeowm.view.searchdata

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.FilmsAdapter
import com.welnovik.animeowm.base.BaseFragment
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.Logger
import com.welnovik.animeowm.utils.activityViewModels
import com.welnovik.animeowm.view.main.MainViewModel
import kotlinx.android.synthetic.main.fragment_search_data.*

class SearchDataFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_search_data
    val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }
    override val viewModel: SearchDataViewModel by viewModels { viewModelFactory }
    // Assigned in onInit; reading it before then throws UninitializedPropertyAccessException, so
    // the observer in onUIReady needs onInit to have run first.
    lateinit var adapter: FilmsAdapter

    companion object {

        fun newInstance(name: String): SearchDataFragment {
            return BaseFragment.newInstance(SearchDataFragment(), name)
        }
    }

    override fun onInit() {
        tv_title.text = "Result for \"${getTitle()}\""
        adapter = FilmsAdapter(rv_anime.context, mutableListOf<FilmR.Data>())
        rv_anime.adapter = adapter
        rv_anime.layoutManager = GridLayoutManager(rv_anime.context, 2)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.header_back_btn -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onUIReady() {
        super.onUIReady()
        // Observing with viewLifecycleOwner ties the subscription to the fragment's view, so
        // updates stop once that view is destroyed.
        mainViewModel.searchLiveData.observe(viewLifecycleOwner, Observer {
            Logger.e(this,"received data")
            // Results are appended rather than replaced, so each emission adds to the items
            // already shown; notifyDataSetChanged then redraws the whole grid.
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }
}
