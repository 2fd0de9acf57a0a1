package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Prepares the native home page for this launch: marks the home launch pending (cleared once the
 * home page has rendered) and queues the start-up run of the DRE asset config.
 */
class NativeHomeConfigTask(application: ShopeeApplication) :
    BaseConfigTask("ShopeeNativeHomeConfigurationTask", false, application) {
    override fun execute(name: String) {
        StartupTask(HOME_LAUNCH_PENDING).run()
        StartupTask(DRE_CONFIG).run()
    }

    companion object {
        private const val HOME_LAUNCH_PENDING = 1
        private const val DRE_CONFIG = 3
    }
}
