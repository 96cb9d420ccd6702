/*
 * Carries what each BaseViewModel receives: preferences and Gson for the global-data store, plus
 * the network service and a context.
 */
package com.welnovik.animeowm.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.welnovik.animeowm.network.NetworkService

class DataSource(
        val sharedPreferences: SharedPreferences,
        val network: NetworkService,
        val context: Context,
        val gson: Gson
)
