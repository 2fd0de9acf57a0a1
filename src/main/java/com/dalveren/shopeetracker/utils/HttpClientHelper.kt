package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.eventhandler.sender.SendEventAPI
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * The tracker's own HTTP client and upload API. Every call names its full URL, so the base URL is
 * only a placeholder Retrofit asks for.
 */
object HttpClientHelper {

    @get:JvmName("apiValue")
    val api: SendEventAPI by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .build()
            .create(SendEventAPI::class.java)
    }

    @JvmStatic
    fun getApi(): SendEventAPI = api
}
