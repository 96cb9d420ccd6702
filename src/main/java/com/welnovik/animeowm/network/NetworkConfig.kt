/*
 * Holds the shared token and base URL and builds Retrofit services. create gives an OkHttp client
 * a disk cache in the app cache directory, the given interceptor, 15-second timeouts and logging
 * at BODY level, then returns a Gson- and RxJava2-backed implementation of the requested
 * interface.
 */
package com.welnovik.animeowm.network

import android.content.Context

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkConfig {
    /**
     * The interceptor reads this on every request, so a new value applies without rebuilding the
     * service.
     */
    var TOKEN: String = ""
    /**
     * The API's base URL; read when the service is created.
     */
    var BASE_URL: String = "https://media-api.example/"
    /**
     * 1000 × 15 = 15000 ms, used for the read, write and connect timeouts alike.
     */
    const val CONNECT_TIMEOUT: Long = 1000 * 15
    fun <T> create(serviceClass: Class<T>, interceptor: Interceptor, context: Context): T {
        // 10 × 1024 × 1024 = 10,485,760 bytes of response cache.
        val cacheSize: Long = 10 * 1024 * 1024
        val myCache = Cache(context.cacheDir, cacheSize)

        val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()
        okHttpClient.cache(myCache)
        okHttpClient.addInterceptor(interceptor)
        okHttpClient.readTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        okHttpClient.writeTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        okHttpClient.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Keeps the bearer token out of the logged headers.
        logging.redactHeader("Authorization")
        // add logging as last interceptor
        okHttpClient.addInterceptor(logging)
        val client: OkHttpClient = okHttpClient.build()
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(serviceClass)
    }
}
