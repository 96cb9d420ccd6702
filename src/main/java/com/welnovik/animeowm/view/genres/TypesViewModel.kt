/*
 * Requests the type list from the network source, publishes the whole response to typesRLiveData
 * or wraps a failure in ER on errorLiveData, and keeps the subscription in disposable.
 */
package com.welnovik.animeowm.view.genres

import androidx.lifecycle.MutableLiveData
import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.GenresR
import com.welnovik.animeowm.utils.observeDefault

class TypesViewModel : BaseViewModel() {
    val typesRLiveData = MutableLiveData<GenresR>()

    fun getTypes() {
        disposable.add(dataSource.network.getTypes().observeDefault(this)
            .subscribe({
                typesRLiveData.value = it
            }, {
                errorLiveData.value = ER(it)
            })
        )
    }
}
