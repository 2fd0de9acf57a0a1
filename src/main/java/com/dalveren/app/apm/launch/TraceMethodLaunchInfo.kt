package com.dalveren.app.apm.launch

import com.dalveren.app.deeplink.LaunchTimeGate

/**
 * Marks the points of the launch that the launch traces (AspectTracker records named
 * TraceMethodLaunchInfo#...) start from.
 */
object TraceMethodLaunchInfo {

    /**
     * Records now as the launch's latest point, which LaunchTimeGate measures the launch delay to.
     */
    @JvmStatic
    fun recordLaunchPoint() {
        LaunchTimeGate.lastUpdateMillis = System.currentTimeMillis()
    }
}
