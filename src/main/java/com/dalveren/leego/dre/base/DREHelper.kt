package com.dalveren.leego.dre.base

import android.content.Context

/**
 * Keeps the application context that the engine was started with.
 */
object DREHelper {

    private var appContext: Context? = null

    fun init(context: Context?) {
        appContext = context?.applicationContext ?: context
    }

    fun getContext(): Context? = appContext
}
