package com.dalveren.app.application.shopeetask

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.merge_common.services.ActivityLifecycleHook

/**
 * Registered by ApmUiConfigTask: when the app goes to the background, the E2E metrics that
 * CyberEye still buffers are sent at once, as before a restart, so they are not lost if the
 * process is killed there.
 */
class E2eLifecycleCallback : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
    override fun onApplicationDestroyed(application: ShopeeApplication, activity: Activity) {
        CyberEyeManager.reportImmediately()
    }
}
