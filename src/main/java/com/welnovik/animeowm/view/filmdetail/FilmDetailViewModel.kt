/*
 * Loads a film's episode list and an episode's link list from dataSource.network and publishes
 * each result through its own LiveData. Episodes are sorted by numeric no before publishing. Each
 * subscription is added to disposable, and a failure from either request is wrapped in ER and
 * posted to errorLiveData, so callers observe three LiveData rather than getting return values.
 */
package com.welnovik.animeowm.view.filmdetail

import androidx.lifecycle.MutableLiveData

import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.EpLinkR
import com.welnovik.animeowm.data.EpR
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.cn
import com.welnovik.animeowm.utils.observeDefault

class FilmDetailViewModel : BaseViewModel() {

    val epRLiveData = MutableLiveData<EpR>()
    val epLinkRLiveData = MutableLiveData<EpLinkR>()
    fun getAllEpsisode(film: FilmR.Data) {
        disposable.add(dataSource.network.getFilmDetail(film.id)
            .observeDefault(this)
            .map {
                // Sorting by no as a number puts "10" after "9" and "9.5" between them. A null
                // or non-numeric no sorts first.
                it.data = it.data.sortedBy { data ->
                    data.no?.toDoubleOrNull()
                }
                it
            }
            .subscribe({ epR ->
                epRLiveData.value = epR
            }, { throwable ->
                errorLiveData.value = ER(throwable)
            }))
    }

    fun getEpsisodeLink(ep: EpR.Data) {
        disposable.add(dataSource.network.getFilmLink(ep.id)
            .observeDefault(this)
            .subscribe({ epLinkR ->
                epLinkRLiveData.value = epLinkR
            }, { throwable ->
                errorLiveData.value = ER(throwable)
            }))
    }

    fun getType(film: FilmR.Data): String {
        return film.type.cn()
    }
}
