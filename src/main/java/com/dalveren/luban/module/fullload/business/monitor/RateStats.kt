package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.module.fullload.data.LastViewInfo

/**
 * One resource type's load result from FullLoadAreaRateCalculator: the latest load time, how many
 * views the collectors track and how many of them loaded, the loaded area rate over the page and
 * over the screen, and the loaded views' geometry for the next pass.
 */
data class RateStats(
    val maxLoadTime: Long,
    val customizedCount: Int,
    val loadedViewCount: Int,
    val rate: Double,
    val secondaryRate: Double,
    val loadedViews: List<LastViewInfo>?
) {
    /** The views tracked (the stage's control count). */
    val count: Int
        get() = customizedCount

    /** The tracked views that loaded. */
    val visibleCount: Int
        get() = loadedViewCount

    val areaRate: Double
        get() = rate

    /** The latest load time (uptime ms) of the type's views. */
    val timestamp: Long
        get() = maxLoadTime

    /** The loaded views' geometry kept for the next pass; null when no collector times views. */
    val extra: List<LastViewInfo>?
        get() = loadedViews

    val visibleAreaRate: Double
        get() = secondaryRate
}
