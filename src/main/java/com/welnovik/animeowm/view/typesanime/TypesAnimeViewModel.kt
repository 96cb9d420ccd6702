/*
 * Fetches one page of films for a genre id and publishes it through LiveData. The fragment
 * observes filmLiveData, and failures go to errorLiveData wrapped in ER.
 */
package com.welnovik.animeowm.view.typesanime

import androidx.lifecycle.MutableLiveData

import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.observeDefault

class TypesAnimeViewModel : BaseViewModel() {

    val filmLiveData = MutableLiveData<List<FilmR.Data>>()

    fun getListFilm(id: Int, page: Int) {
        disposable.add(dataSource.network.getAnimeByTypes(id, page)
                .observeDefault(this)
                .subscribe({
                    // Only the page's data list is published, and it replaces the previous value.
                    filmLiveData.value = it.data
                }, {
                    errorLiveData.value = ER(it)
                }))
    }

}
