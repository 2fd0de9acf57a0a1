package com.dalveren.luban.ccms.caches.PowerMonitor.PowerMetric

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.GeneralMetricConfig.GeneralMetricConfigCache
import com.dalveren.luban.ccms.caches.PowerMonitor.LocationMetricConfig.LocationMetricConfigCache

/**
 * Stores the PowerMetric config as flat key-value entries: each source's config under the prefix
 * "${prefix}_name", as the other nested configs are stored.
 */
object PowerMetricCache {
    val cpu = "PowerMetric_cpu"
    val wakeLock = "PowerMetric_wakeLock"
    val alarm = "PowerMetric_alarm"
    val wifi = "PowerMetric_wifi"
    val bluetooth = "PowerMetric_bluetooth"
    val location = "PowerMetric_location"

    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.PowerMetric {
        val powerMetric = CcmsApmConfig.PowerMonitor.PowerMetric()

        powerMetric.cpu = GeneralMetricConfigCache.load("${prefix}_$cpu")
        powerMetric.wakeLock = GeneralMetricConfigCache.load("${prefix}_$wakeLock")
        powerMetric.alarm = GeneralMetricConfigCache.load("${prefix}_$alarm")
        powerMetric.wifi = GeneralMetricConfigCache.load("${prefix}_$wifi")
        powerMetric.bluetooth = GeneralMetricConfigCache.load("${prefix}_$bluetooth")
        powerMetric.location = LocationMetricConfigCache.load("${prefix}_$location")

        return powerMetric
    }

    fun save(powerMetric: CcmsApmConfig.PowerMonitor.PowerMetric, prefix: String = "") {
        GeneralMetricConfigCache.save(powerMetric.cpu, "${prefix}_$cpu")
        GeneralMetricConfigCache.save(powerMetric.wakeLock, "${prefix}_$wakeLock")
        GeneralMetricConfigCache.save(powerMetric.alarm, "${prefix}_$alarm")
        GeneralMetricConfigCache.save(powerMetric.wifi, "${prefix}_$wifi")
        GeneralMetricConfigCache.save(powerMetric.bluetooth, "${prefix}_$bluetooth")
        LocationMetricConfigCache.save(powerMetric.location, "${prefix}_$location")
    }
}
