package com.dalveren.app.util

import android.os.Handler
import android.os.Looper

object MainHandlerHolder {

    @get:JvmName("mainHandlerLazy")
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        return mainHandler
    }

    @JvmStatic
    fun isOnMainThread(): Boolean {
        // myLooper is null on threads without a looper, which yields false.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /** The members above under the names other callers use. */
    @JvmStatic
    fun getHandler(): Handler = getMainHandler()

    @JvmStatic
    fun isMainThread(): Boolean = isOnMainThread()

    /** Runs the block now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (isOnMainThread()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

}
