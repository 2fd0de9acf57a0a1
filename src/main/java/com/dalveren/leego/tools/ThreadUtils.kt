package com.dalveren.leego.tools

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The engine's threads: Main posts to the main looper, Worker to one background thread.
 */
object ThreadUtils {

    @JvmField
    val Main: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val Worker: Handler = HandlerThread("DRE-Worker").let {
        it.start()
        Handler(it.looper)
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the task now when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else {
            Main.post(runnable)
        }
    }

    @JvmStatic
    fun runOnWorkerThread(runnable: Runnable) {
        Worker.post(runnable)
    }

    @JvmStatic
    fun runOnWorkerThread(runnable: Runnable, delayMillis: Long) {
        Worker.postDelayed(runnable, delayMillis)
    }
}
