package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.TaskExecutor

/**
 * Reads the installed WebView version off the launch path: WebViewVersionTask runs on the IO pool
 * and records it as a Crashlytics key once Firebase is ready.
 */
class WebviewConfigTask(runOnMainThread: Boolean, application: ShopeeApplication) :
    BaseConfigTask("ShopeeWebviewConfigTask", runOnMainThread, application) {
    override fun execute(name: String) {
        TaskExecutor.Holder.instance.execute(PoolType.IO, WebViewVersionTask(app))
    }
}
