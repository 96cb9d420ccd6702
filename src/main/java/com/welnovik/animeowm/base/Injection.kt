/*
 * Builds and hands out shared dependencies. Preferences, the network service and Gson are each
 * created on first request and then reused for the rest of the process. Every call to
 * provideViewModelFactory makes a new DataSource and factory holding the caller's context.
 * BaseActivity.onCreate and BaseFragment.onCreateView both call it.
 */
package com.welnovik.animeowm.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.welnovik.animeowm.network.AppInterceptor
import com.welnovik.animeowm.network.NetworkConfig
import com.welnovik.animeowm.network.NetworkService
import com.welnovik.animeowm.utils.Constants

object Injection {

    private var viewModelFactory: ViewModelFactory? = null
    private var sharedPreferences: SharedPreferences? = null
    private var networkService: NetworkService? = null
    private var gson: Gson? = null

    private fun provideNetworkServiceDataSource(context: Context): NetworkService {
        // Only the first caller's context is passed to the network setup; contexts from later
        // calls are not used here.
        if (networkService == null) networkService = NetworkConfig.create(NetworkService::class.java, AppInterceptor(), context)
        return networkService!!
    }

    private fun provideSharedPreferences(context: Context): SharedPreferences {
        // Opened once with the first caller's context, then the cached instance is returned to
        // every later caller.
        if (sharedPreferences == null) sharedPreferences = context.getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE)
        return sharedPreferences!!
    }

    private fun provideGson(): Gson {
        if (gson == null) gson = Gson()
        return gson!!
    }

    fun provideViewModelFactory(context: Context): ViewModelFactory {
        val sp = provideSharedPreferences(context)
        val network = provideNetworkServiceDataSource(context)
        val gson = provideGson()
        // A new factory is built on each call; the field keeps only the latest one.
        viewModelFactory = ViewModelFactory(DataSource(sp, network, context, gson))
        return viewModelFactory!!
    }

}
