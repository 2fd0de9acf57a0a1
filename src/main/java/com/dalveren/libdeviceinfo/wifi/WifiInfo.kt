package com.dalveren.libdeviceinfo.wifi

import androidx.annotation.Keep

/**
 * One network from a Wi-Fi scan. Without location permission a single entry with every field
 * set to -9001 stands for "not permitted".
 */
@Keep
data class WifiInfo(
    val ssid: String,
    val macAddress: String,
    val timestamp: Long,
    val signalLevel: Int,
    val channel: Int,
    val channelWidth: Int
)
