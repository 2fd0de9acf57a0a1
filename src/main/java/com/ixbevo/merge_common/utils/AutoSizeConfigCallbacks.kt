/*
 * On configuration changes, refreshes the system scaled density from the application's metrics and
 * recomputes the target scaled density, keeping the system font-scale ratio.
 */
package com.ixbevo.merge_common.utils

import android.content.ComponentCallbacks
import android.content.res.Configuration

class AutoSizeConfigCallbacks : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale > 0) {
            // Depends on AutoSize.mApplication, which init assigns before registering this
            // callback.
            AutoSize.systemScaledDensity = AutoSize.mApplication!!.resources.displayMetrics.scaledDensity
            AutoSize.targetScaledDensity = AutoSize.systemScaledDensity / AutoSize.systemDensity * AutoSize.targetDensity
        }
    }

    override fun onLowMemory() {
    }
}
