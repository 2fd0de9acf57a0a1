package com.dalveren.react.modules.imageview

import okhttp3.OkHttpClient

/**
 * The OkHttpClient that the business context's image_loader_config hands the RN image module.
 * Null until a manager is built with such a config; the module's own downloads then fall back to
 * React Native's shared client.
 */
object OkHttpClientHolder {
    @JvmStatic
    @Volatile
    var okHttpClient: OkHttpClient? = null
}
