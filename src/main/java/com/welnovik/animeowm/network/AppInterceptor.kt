/*
 * Adds a bearer token from NetworkConfig.TOKEN, plus a JSON content type, to each outgoing request
 * whenever that token is non-empty. It tracks the last token it saw and the last response it
 * returned.
 */
package com.welnovik.animeowm.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppInterceptor : Interceptor {
    private var session: String = ""
    private var response: Response? = null
    override fun intercept(chain: Interceptor.Chain): Response? {
        val builder: Request.Builder = chain.request().newBuilder()
        // A new non-empty token replaces any Authorization header already on the request, rather
        // than adding a second one.
        if ((session != NetworkConfig.TOKEN && NetworkConfig.TOKEN != EMPTY)) {
            session = NetworkConfig.TOKEN
            if (response != null) {
                response?.close()
            }
            builder.removeHeader(AUTHORIZATION)
                .addHeader(AUTHORIZATION, "Bearer ${NetworkConfig.TOKEN}")
                .addHeader("Content-Type", "application/json")
            response = chain.proceed(builder.build())
        } else {
            // With an empty token the request goes out unchanged.
            if (NetworkConfig.TOKEN != EMPTY) {
                builder.addHeader(AUTHORIZATION, "Bearer ${NetworkConfig.TOKEN}")
                    .addHeader("Content-Type", "application/json")
            }
            response = chain.proceed(builder.build())
        }
        return response
    }

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val EMPTY = ""
    }
}
