/*
 * Tells whether the caller runs on the main looper's thread, and runs a Runnable there: directly
 * when already on it, otherwise posted through a lazily created main-thread Handler.
 */
package com.dalveren.app.util

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainThreadUtils {

    private val mainLooper: Looper by lazy {
        Looper.getMainLooper()
    }

    private val mainHandler: Handler by lazy {
        Handler(mainLooper)
    }

    // Check is main thread.
    @JvmStatic
    fun isMainThread(): Boolean {
        // Looper.isCurrentThread exists from API 23 (M); older versions compare the looper's
        // thread.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainLooper.isCurrentThread
        } else Thread.currentThread() == mainLooper.thread
    }

    // run task on main thread
    fun runOnMainThread(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else {
            mainHandler.post { runnable.run() }
        }
    }
}
