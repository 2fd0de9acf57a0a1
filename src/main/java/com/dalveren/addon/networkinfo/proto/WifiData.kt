/*
 * Holds one Wi-Fi scan entry for Gson output. Every field is private, so code outside this class
 * can read only the MAC address, which getInfo uses to find the connected entry.
 */
package com.dalveren.addon.networkinfo.proto

import com.google.gson.annotations.SerializedName

data class WifiData(
        @SerializedName("ssid")
        private val ssid: String,
        @SerializedName("macAddress")
        private val macAddress: String,
        @SerializedName("timestamp")
        private val timestamp: Long,
        @SerializedName("channel")
        private val channel: Int,
        @SerializedName("signalLevel")
        private val signalLevel: Int
) {
    fun getMacAddress() = macAddress
}
