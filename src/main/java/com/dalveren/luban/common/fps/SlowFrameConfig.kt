package com.dalveren.luban.common.fps

import com.dalveren.luban.ccms.CcmsApmConfig
import java.util.concurrent.TimeUnit

/**
 * When BaseFrameMonitor records a frame as slow: only once the UI monitor's config is loaded, and
 * only for frames longer than its trigger_frame_graph_threshold (167 ms unless the config says
 * otherwise).
 */
object SlowFrameConfig {
    private const val DEFAULT_THRESHOLD_MS = 167L

    val enabled: Boolean
        get() = CcmsApmConfig.uiMonitor != null

    val thresholdNanos: Long
        get() = TimeUnit.MILLISECONDS.toNanos(
            CcmsApmConfig.uiMonitor?.triggerFrameGraphThreshold ?: DEFAULT_THRESHOLD_MS
        )
}
