/*
 * Holds the Gson-serialized Wi-Fi snapshot that getInfo returns. The scan entries are written
 * under the key allWifiInfo rather than under their property name, and the connected entry may be
 * null.
 */
package com.dalveren.addon.networkinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class WifiInfoResponse(
        @SerializedName("hasLocationPermission")
        private val hasLocationPermission: Boolean,
        @SerializedName("isConnectedToWifi")
        private val isConnectedToWifi: Boolean,
        @SerializedName("currentlyConnectedWifiInfo")
        private val currentlyConnectedWifiInfo: WifiData?,
        @SerializedName("allWifiInfo")
        private val wifiInfos: List<WifiData>
) : JsonModel()
