/*
 * Fetches one page of anime for a genre id and posts only that page's list to filmLiveData,
 * leaving it to the observer to build up the pages. Failures go to errorLiveData as ER, and each
 * subscription is kept in disposable.
 */
package com.welnovik.animeowm.view.genresanime

import androidx.lifecycle.MutableLiveData
import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.observeDefault

class GenresAnimeViewModel : BaseViewModel() {

    val filmLiveData = MutableLiveData<List<FilmR.Data>>()
    fun getListFilm(id: Int, page: Int) {
        disposable.add(
            dataSource.network.getAnimeByGenres(id, page).observeDefault(this)
                .subscribe(
                    {
                        // Each success overwrites the previous value, so an observer that attaches
                        // late sees only the most recent page.
                        filmLiveData.value = it.data
                    }, {
                        errorLiveData.value = ER(it)
                    }
                )
        )
    }
}
