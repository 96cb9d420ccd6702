/*
 * Fetches one page of a studio's anime from the network. It publishes the result through
 * filmLiveData, and failures go to errorLiveData wrapped in ER.
 */
package com.welnovik.animeowm.view.studioanime

import androidx.lifecycle.MutableLiveData
import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.observeDefault

class StudioAnimeViewModel : BaseViewModel() {
    val filmLiveData = MutableLiveData<List<FilmR.Data>>()

    fun getListFilm(id : Int, page : Int){
        disposable.add(dataSource.network.getAnimeByStudio(id,page).observeDefault(this)
            .subscribe({
                // Each value holds only the latest page, so the observer must accumulate them.
                filmLiveData.value = it.data
            },{
                errorLiveData.value = ER(it)
            }))
    }
}
