/*
 * Builds a Retrofit VideoService for each instance and picks the base URL from string resources by
 * host type: 3 selects the location URL, and any other value the content URL. All instances share
 * one OkHttp client with 10-second connect and 15-second read timeouts.
 */
package com.network.api

import com.application.core.App
import com.yn.callshow.musics.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The API of [hostType]: 2 the content service, 3 the phone-number location service. */
class ApiServiceFactory(hostType: Int) {
    /**
     * Renaming the getter to service() avoids a JVM signature clash with the explicit getService()
     * below.
     */
    @get:JvmName("service")
    val service: VideoService = Retrofit.Builder()
        .baseUrl(App.CONTEXT.getString(if (hostType == 3) R.string.api_location_url else R.string.api_content_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(VideoService::class.java)

    fun getService(): VideoService = service

    private companion object {
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }
}
