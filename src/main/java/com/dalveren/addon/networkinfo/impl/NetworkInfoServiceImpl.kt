/*
 * Gathers network details for NetworkInfoProvider callers. requestInfo hands a connection type and
 * a cellular subtype name to a callback. getInfo builds a Wi-Fi snapshot from the platform
 * WifiManager. Both methods read the connection type through the one NetworkUtils2 instance the
 * class holds. getInfo checks two permissions first and returns scan data only when both are
 * granted.
 */
package com.dalveren.addon.networkinfo.impl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.impl.utils.NetworkUtils2
import com.dalveren.addon.networkinfo.impl.utils.NetworkUtilsImpl
import com.dalveren.addon.networkinfo.proto.ConnectionType
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse
import com.dalveren.addon.networkinfo.proto.WifiData
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse

class NetworkInfoServiceImpl : NetworkInfoProvider {
    private val networkInfoUtils: NetworkUtils2 = NetworkUtilsImpl()

    override fun requestInfo(context: Context?, listener: NetworkInfoProvider.NetworkInfoCallback) {
        val cellularType = networkInfoUtils.getNetworkSubtypeName(context)
        val networkType = networkInfoUtils.getNetworkType(context)
        // Error code 0 with an empty message marks success; the error constructor of
        // NetworkInfoResponse uses code 1 instead.
        listener.onInfo(NetworkInfoResponse(0, "", networkType, cellularType))
    }

    /**
     * The suppression covers the reads of scanResults and connectionInfo, and both reads are
     * reached only in the branch where the permission check below passed.
     */
    @SuppressLint("MissingPermission")
    override fun getInfo(context: Context): WifiInfoResponse {
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        val permissionFineLocation = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val hasPermissionFineLocation =
            permissionFineLocation == PackageManager.PERMISSION_GRANTED

        val permissionWifiState = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_WIFI_STATE
        )
        val hasPermissionWifiState =
            permissionWifiState == PackageManager.PERMISSION_GRANTED

        // If either permission is missing, hasLocationPermission is false, even when only the
        // Wi-Fi state permission is denied; isConnectedToWifi still comes from the network type,
        // and the response carries no scan entries.
        return if (!hasPermissionFineLocation || !hasPermissionWifiState) {
            WifiInfoResponse(
                hasLocationPermission = false,
                isConnectedToWifi = networkInfoUtils.getNetworkType(context) == ConnectionType.WIFI.value,
                currentlyConnectedWifiInfo = null,
                wifiInfos = emptyList()
            )
        } else {
            // Each scan result becomes one WifiData in scan order; below API 23 channel is set to
            // -1, and above that it takes the result's channelWidth.
            val wifiInfos = wifiManager.scanResults.map {
                // channelWidth is only available from API 23
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    WifiData(
                        channel = -1,
                        ssid = it.SSID,
                        macAddress = it.BSSID,
                        timestamp = it.timestamp,
                        signalLevel = it.level
                    )
                } else {
                    WifiData(
                        channel = it.channelWidth,
                        ssid = it.SSID,
                        macAddress = it.BSSID,
                        timestamp = it.timestamp,
                        signalLevel = it.level
                    )
                }
            }

            // The check also needs at least one scan entry, so an empty scan reports false even
            // while the network type is WIFI.
            val isConnectedToWifi =
                wifiInfos.isNotEmpty() &&
                networkInfoUtils.getNetworkType(context) == ConnectionType.WIFI.value

            // Matches on BSSID against the current connection; the result is null when no scan
            // entry matches, for example when the scan list is empty.
            val currentlyConnectedWifi = wifiInfos.find {
                it.getMacAddress() == wifiManager.connectionInfo.bssid
            }

            WifiInfoResponse(
                hasLocationPermission = true,
                isConnectedToWifi = isConnectedToWifi,
                currentlyConnectedWifiInfo = currentlyConnectedWifi,
                wifiInfos = wifiInfos
            )
        }
    }
}
