/*
 * Loads studios through dataSource.network and publishes the result in studioRLiveData, or an ER
 * in errorLiveData on failure.
 */
package com.welnovik.animeowm.view.studio

import androidx.lifecycle.MutableLiveData
import com.welnovik.animeowm.base.BaseViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.data.StudioR
import com.welnovik.animeowm.utils.observeDefault

class StudioViewModel : BaseViewModel() {

    val studioRLiveData = MutableLiveData<StudioR.Data>()

    fun getStudio() {
        // The subscription is kept in disposable rather than returned.
        disposable.add(dataSource.network.getStudios()
                .observeDefault(this)
                .subscribe({
                    studioRLiveData.value = it.data
                }, {
                    errorLiveData.value = ER(it)
                }))
    }

}
