package com.dalveren.react.modules.imageviewv2

import okhttp3.OkHttpClient

/**
 * The OkHttpClient that the business context's image_loader_config hands the RN image module.
 * Null until a manager is built with such a config; the module's own downloads then fall back to
 * React Native's shared client.
 */
object ImageOkHttpClientHolder {
    @JvmStatic
    @Volatile
    var okHttpClient: OkHttpClient? = null
}
