/*
 * Wraps an existing OkHttpClient so it can be handed to ClientFactory.
 */
package com.dalveren.arch.network.factory

import okhttp3.OkHttpClient

sealed class HttpClientConfig {
    data class OkHttpConfig(val okHttpClient: OkHttpClient) : HttpClientConfig()
}
