package com.dalveren.libdeviceinfo.wifi

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/**
 * Reads the last Wi-Fi scan of the system. [receiver] is the scan receiver registered on
 * [context] while a scan result is awaited, else null.
 */
class WifiInfoCollector(val context: Context) {

    var receiver: WifiScanReceiver? = null

    /**
     * The networks of the last scan, in the order WifiManager gives them; empty when Wi-Fi is
     * not available.
     */
    fun getScanResults(): ArrayList<WifiInfo> {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            ?: return ArrayList()
        val results: List<ScanResult> = wifiManager.scanResults ?: emptyList()
        val list = ArrayList<WifiInfo>(results.size)
        for (result in results) {
            list.add(
                WifiInfo(
                    result.SSID ?: "",
                    result.BSSID ?: "",
                    result.timestamp,
                    result.level,
                    channelOf(result.frequency),
                    result.channelWidth
                )
            )
        }
        return list
    }

    /**
     * Unregisters the pending receiver, if any, so a scan is reported once.
     */
    fun release() {
        val current = receiver ?: return
        receiver = null
        try {
            context.unregisterReceiver(current)
        } catch (e: IllegalArgumentException) {
            // already unregistered
        }
    }

    /**
     * The channel number of a frequency in MHz (2.4, 5 and 6 GHz bands), or -1 when unknown.
     */
    private fun channelOf(frequency: Int): Int {
        return when {
            frequency == 2484 -> 14
            frequency in 2412..2472 -> (frequency - 2407) / 5
            frequency in 5170..5895 -> (frequency - 5000) / 5
            frequency in 5955..7115 -> (frequency - 5950) / 5
            else -> -1
        }
    }
}
