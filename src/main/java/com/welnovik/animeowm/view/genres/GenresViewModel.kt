/*
 * Fetches the genre list from dataSource.network and posts the result to genresRLiveData. A
 * failure is wrapped in ER and sent to errorLiveData, and the subscription is kept in disposable.
 */
package com.welnovik.animeowm.view.genres

import androidx.lifecycle.MutableLiveData

import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.utils.observeDefault

class GenresViewModel : BaseViewModel() {

    val genresRLiveData = MutableLiveData<GenresR>()
    fun getGenres() {
        disposable.add(dataSource.network.getGenres()
            .observeDefault(this)
            .subscribe({ genresR ->
                genresRLiveData.value = genresR
            }, { throwable ->
                errorLiveData.value = ER(throwable)
            }))
    }

}
