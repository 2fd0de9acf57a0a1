package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Starts the APM frame monitoring (StartupTask with any id above 3). It runs on the main thread,
 * whose Choreographer the frame callback is posted to.
 */
class ApmConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeApmConfigTask", true, application) {
    override fun execute(name: String) {
        StartupTask(FRAME_MONITOR).run()
    }

    companion object {
        private const val FRAME_MONITOR = 4
    }
}
