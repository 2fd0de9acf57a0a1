package com.dalveren.app.util

import android.os.Handler
import android.os.Looper

object MainHandlerHolder {

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun getMainHandler(): Handler {
        return mainHandler
    }

    fun isOnMainThread(): Boolean {
        // myLooper is null on threads without a looper, which yields false.
        return Looper.getMainLooper() == Looper.myLooper()
    }

}
