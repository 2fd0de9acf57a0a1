/*
 * Reads and writes a SysServiceMonitor power-monitor config through CacheHelper. Each scalar field
 * is one stored entry, and five nested service configs are handed to SysServiceConfigCache. load
 * and save build keys the same way, so values saved under a prefix come back only when load gets
 * that same prefix. Scalar keys append the constant straight onto the prefix, while nested keys
 * put an underscore in between. With the default empty prefix, sampleRate is stored at
 * "SysServiceMonitor_sampleRate" and wakeLock's entries sit under "_SysServiceMonitor_wakeLock".
 */
package com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.PowerMonitor.SysServiceConfig.SysServiceConfigCache

object SysServiceMonitorCache {
    fun load(prefix: String = ""): CcmsApmConfig.PowerMonitor.SysServiceMonitor {
        // Each field's constructor value goes to the matching decode call together with its key.
        // If the decoder still returns null, the elvis branch stores 0, 0L or false instead.
        val sysServiceMonitor = CcmsApmConfig.PowerMonitor.SysServiceMonitor()

        sysServiceMonitor.sampleRate = CacheHelper.decodeInt(
            "${prefix}$sampleRate",
            sysServiceMonitor.sampleRate
        ) ?: 0
        sysServiceMonitor.enableDeviceStatMonitor = CacheHelper.decodeBoolean(
            "${prefix}$enableDeviceStatMonitor",
            sysServiceMonitor.enableDeviceStatMonitor
        ) ?: false
        sysServiceMonitor.maxDurationForHistory = CacheHelper.decodeLong(
            "${prefix}$maxDurationForHistory",
            sysServiceMonitor.maxDurationForHistory
        ) ?: 0L
        sysServiceMonitor.sampleIntervalMs = CacheHelper.decodeLong(
            "${prefix}$sampleIntervalMs",
            sysServiceMonitor.sampleIntervalMs
        ) ?: 0L
        sysServiceMonitor.coolDownMs = CacheHelper.decodeLong(
            "${prefix}$coolDownMs",
            sysServiceMonitor.coolDownMs
        ) ?: 0L

        // Nested configs get the underscore-joined prefix, so each SysServiceConfigCache call
        // works in its own key space. These prefixes must match the ones built in save.
        sysServiceMonitor.wakeLock = SysServiceConfigCache.load("${prefix}_$wakeLock")
        sysServiceMonitor.location = SysServiceConfigCache.load("${prefix}_$location")
        sysServiceMonitor.alarm = SysServiceConfigCache.load("${prefix}_$alarm")
        sysServiceMonitor.wifi = SysServiceConfigCache.load("${prefix}_$wifi")
        sysServiceMonitor.bluetooth = SysServiceConfigCache.load("${prefix}_$bluetooth")

        return sysServiceMonitor
    }

    fun save(sysServiceMonitor: CcmsApmConfig.PowerMonitor.SysServiceMonitor, prefix: String = "") {
        // Keys here must stay identical to those in load; changing either side leaves stored
        // values unreadable by the other.
        CacheHelper.encode("${prefix}$sampleRate", sysServiceMonitor.sampleRate)
        CacheHelper.encode("${prefix}$enableDeviceStatMonitor", sysServiceMonitor.enableDeviceStatMonitor)
        CacheHelper.encode("${prefix}$maxDurationForHistory", sysServiceMonitor.maxDurationForHistory)
        CacheHelper.encode("${prefix}$sampleIntervalMs", sysServiceMonitor.sampleIntervalMs)
        CacheHelper.encode("${prefix}$coolDownMs", sysServiceMonitor.coolDownMs)

        SysServiceConfigCache.save(sysServiceMonitor.wakeLock, "${prefix}_$wakeLock")
        SysServiceConfigCache.save(sysServiceMonitor.location, "${prefix}_$location")
        SysServiceConfigCache.save(sysServiceMonitor.alarm, "${prefix}_$alarm")
        SysServiceConfigCache.save(sysServiceMonitor.wifi, "${prefix}_$wifi")
        SysServiceConfigCache.save(sysServiceMonitor.bluetooth, "${prefix}_$bluetooth")
    }

    /**
     * These strings are the persisted key names. Renaming one hides previously saved values from
     * load, which then falls back to the defaults.
     */
    val sampleRate = "SysServiceMonitor_sampleRate"
    val enableDeviceStatMonitor = "SysServiceMonitor_enableDeviceStatMonitor"
    val maxDurationForHistory = "SysServiceMonitor_maxDurationForHistory"
    val sampleIntervalMs = "SysServiceMonitor_sampleIntervalMs"
    val coolDownMs = "SysServiceMonitor_coolDownMs"
    val wakeLock = "SysServiceMonitor_wakeLock"
    val location = "SysServiceMonitor_location"
    val alarm = "SysServiceMonitor_alarm"
    val wifi = "SysServiceMonitor_wifi"
    val bluetooth = "SysServiceMonitor_bluetooth"
}
