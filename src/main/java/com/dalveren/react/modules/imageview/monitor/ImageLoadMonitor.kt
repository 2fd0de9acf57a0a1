package com.dalveren.react.modules.imageview.monitor

import android.os.Handler
import android.os.Looper

/**
 * Holds the image view's tasks that wait for its test id: post() queues one, and the view runs
 * and drops them all once the id is set (ReactImageView2.setShopeeTestID). enqueue() hands a task
 * straight to the main thread instead.
 */
class ImageLoadMonitor {

    val tasks: ArrayList<Runnable> = ArrayList()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun post(runnable: Runnable) {
        tasks.add(runnable)
    }

    fun enqueue(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
