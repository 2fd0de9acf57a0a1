/*
 * Builds the shared OkHttp client on first access, pinned if the tracker is already initialized,
 * and a Retrofit instance over it for the tracker API base URL.
 */
package com.dalveren.luban.trackerinternal.base.utils

import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.interceptors.TrackerInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal object HttpClientHolder {
  var httpClient: OkHttpClient

  var retrofit: Retrofit

  init {
    // This plain client is kept when the tracker is not initialized or pinning throws.
    var builder = OkHttpClient.Builder().build()
    try {
      if (Tracker.getInstance().initialized) {
        builder = builder.newBuilder().let {
          CertificatePinningConfigurer.pinCertificates(it)
          it.build()
        }
      }
    } catch (t: Throwable) {
      t.message
    }
    // httpClient must be set before createRetrofit, which derives its client from it.
    httpClient = builder
    retrofit = createRetrofit(false)
    createRetrofit(true)
  }

  private fun createRetrofit(encrypt: Boolean): Retrofit {
    val reqBuilder = Retrofit.Builder()
    // newBuilder carries over the pinning; encrypt additionally adds TrackerInterceptor.
    val clientBuilder = httpClient.newBuilder()
    if (encrypt) {
      clientBuilder.addInterceptor(TrackerInterceptor())
    }
    reqBuilder.client(clientBuilder.build())
    reqBuilder.baseUrl("https://tracker-api.example/")
    return reqBuilder.build()
  }
}
