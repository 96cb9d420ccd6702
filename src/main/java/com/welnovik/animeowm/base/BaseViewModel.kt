/*
 * Serves as the parent of all view models built by ViewModelFactory. That factory sets dataSource
 * right after construction. The base views observe errorLiveData and loadingLiveData, and
 * disposable is emptied in onCleared. Global values are kept both in Data.global and as JSON in
 * shared preferences.
 */
package com.welnovik.animeowm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.utils.Data
import com.welnovik.animeowm.utils.Logger
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Type

open class BaseViewModel : ViewModel() {

    /**
     * Set by ViewModelFactory after construction; using the global-data methods on an instance
     * made any other way fails here.
     */
    lateinit var dataSource: DataSource
    open val disposable = CompositeDisposable()
    open val errorLiveData = MutableLiveData<ER>()
    open val loadingLiveData = MutableLiveData<Boolean>()

    // Looks in the in-memory store first, then falls back to the JSON kept in preferences.
    @Suppress("UNCHECKED_CAST")
    fun <T> getGlobalData(key: String, type: Type): T {
        var data: Any? = Data.global[key]
        if (data == null) {
            val string = dataSource.sharedPreferences.getString(key, "")
            // A value read from preferences is not stored back into Data.global, so each later
            // miss parses the JSON again; a missing key returns null through the unchecked cast.
            if (string != "") data = dataSource.gson.fromJson<Any>(string, type)
        }
        return data as T
    }

    fun <T : Any> setGlobalData(key: String, t: T) {
        Data.global[key] = t
        // The memory copy is written first and apply saves the preference in the background, so a
        // read straight after this call still finds the value.
        dataSource.sharedPreferences.edit().putString(key, dataSource.gson.toJson(t)).apply()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes all pending subscriptions when the view model is discarded.
        disposable.clear()
        Logger.e("${this.javaClass.simpleName}: onCleared")
    }

}
