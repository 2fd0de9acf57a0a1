package com.dalveren.app.application.shopeetask

import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.app.application.ShopeeApplication

/**
 * A launch step of the application: [execute] does its work, given the step's name, on the main
 * thread when [runOnMainThread] is true, else on the launch pool.
 */
abstract class BaseConfigTask(
    name: String,
    runOnMainThread: Boolean,
    @JvmField val application: ShopeeApplication,
) : AlphaTask(name, runOnMainThread) {

    /** The application, under the name the steps read it by. */
    val app: ShopeeApplication
        get() = application

    abstract fun execute(name: String)

    override fun work() {
        execute(id)
    }
}
