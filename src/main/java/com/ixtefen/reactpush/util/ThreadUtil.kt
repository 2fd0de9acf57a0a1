package com.ixtefen.reactpush.util

/**
 * Hands the loader's listener callbacks to the main thread (mainHandler of MainThreadUtils).
 */
object ThreadUtil {

    /** Queues runnable on the main thread, also when called from it. */
    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** Runs runnable at once on the main thread, else queues it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
