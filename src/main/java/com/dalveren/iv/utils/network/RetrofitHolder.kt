/*
 * Keeps one Retrofit instance tied to the current OkHttp client. The client is httpClient or, when
 * that is null, the lazily created default. When that client object changes, the next getRetrofit
 * call rebuilds Retrofit, so the service factories are handed a Retrofit using the current client.
 */
package com.dalveren.iv.utils.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitHolder {
    @Volatile private var retrofit: Retrofit? = null
    @Volatile private var cachedHttpClient: OkHttpClient? = null
    private val httpClientLazy = lazy(HttpClientFactory())
    /**
     * Replacing this makes the next getRetrofit call build a new Retrofit. Services already
     * created through the two lazies below keep the instance they were built with.
     */
    @Volatile var httpClient: OkHttpClient? = null

    val dataTrackerRequest: Lazy<ZipUploadApi> = lazy(DataTrackerRequestFactory())
    val monitorRequest: Lazy<MonitorApi> = lazy(MonitorRequestFactory())

    fun getRetrofit(): Retrofit {
        val current = retrofit
        // This is a fast path without locking. The comparison is by identity, so only a different
        // client object forces a rebuild, not an equal one.
        if (current != null && cachedHttpClient === (httpClient ?: httpClientLazy.value)) {
            return current
        }
        // The check is repeated under the lock so that two racing callers do not both build and
        // publish an instance.
        return synchronized(this) {
            val again = retrofit
            val clientAgain = httpClient ?: httpClientLazy.value
            if (again != null && cachedHttpClient === clientAgain) {
                again
            } else {
                val gson = GsonBuilder().apply {
                    setLenient()
                }.create()
                // Every service method passes a full @Url, which overrides this base URL.
                Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl("https://localhost/")
                    .callFactory(clientAgain)
                    .build().also {
                        retrofit = it
                        cachedHttpClient = clientAgain
                    }
            }
        }
    }
}
