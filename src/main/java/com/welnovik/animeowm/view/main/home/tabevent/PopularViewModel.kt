/*
 * Fetches one page of films for a type over the network. It posts that page's list to
 * filmLiveData, or posts a failure to errorLiveData. Each subscription goes into disposable.
 */
package com.welnovik.animeowm.view.main.home.tabevent

import androidx.lifecycle.MutableLiveData
import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.observeDefault

class PopularViewModel : BaseViewModel() {

  val filmLiveData = MutableLiveData<List<FilmR.Data>>()
  fun getListFilm(type: String, page: Int) {
    this.disposable.add(
      dataSource.network
        .getFilms(type, page)
        .observeDefault(this)
        .subscribe({
          // Each page overwrites the previous value, so the observer sees only the newest page.
          filmLiveData.value = it.data
        }, {
          errorLiveData.value = ER(it)
        })
    )
  }
}
