package com.dalveren.app.application.shopeetask

import com.facebook.soloader.SoLoader
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * Loads SoLoader for the application before the React Native and native SDK steps that follow it.
 * A failure is only logged, under this task's name, as the yoga preload in AnrPreloader does.
 */
class SdkConfigTask(runOnMainThread: Boolean, application: ShopeeApplication) :
    BaseConfigTask("ShopeeSdkConfigTask", runOnMainThread, application) {
    override fun execute(name: String) {
        try {
            SoLoader.init(app, false)
        } catch (e: Throwable) {
            Logger2.logError("ShopeeSdkConfigTask", "initSoloader, error", e)
        }
    }
}
