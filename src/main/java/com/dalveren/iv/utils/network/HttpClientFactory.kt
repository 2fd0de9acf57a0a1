package com.dalveren.iv.utils.network

import okhttp3.OkHttpClient

/**
 * Builds the client RetrofitHolder falls back to while the host has set none of its own; runs once
 * through its lazy.
 */
class HttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient.Builder().build()
}
