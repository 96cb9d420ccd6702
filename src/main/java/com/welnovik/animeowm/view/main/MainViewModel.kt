/*
 * Holds state shared by the main screen: badge counts per tab and search results. search
 * subscribes to the network search, stores the result list, then emits the key as a search event,
 * and errors go to errorLiveData wrapped in ER.
 */
package com.welnovik.animeowm.view.main

import androidx.lifecycle.MutableLiveData

import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.base.SingleLiveEvent
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.observeDefault

import io.reactivex.functions.Consumer

class MainViewModel : BaseViewModel() {

	val homeTabBagesLiveData:MutableLiveData<Array<Int?>> = MutableLiveData()
	val applicationTabBagesLiveData:MutableLiveData<Array<Int?>> = MutableLiveData()

	val searchNotifLiveData = SingleLiveEvent<String>()

	val searchLiveData = MutableLiveData<List<FilmR.Data>>()


	fun search(key:String) {
		disposable.add(
			dataSource.network.searchFilms(key).observeDefault(this)
				.subscribe(Consumer {
					// The list is set before the event so an observer that opens the results page
					// finds the data already there.
					searchLiveData.value = it.data
					searchNotifLiveData.value = key
				}, Consumer { errorLiveData.value = ER(it) })
		)

	}

}
