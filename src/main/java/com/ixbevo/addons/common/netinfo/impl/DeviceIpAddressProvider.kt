/*
 * Reports the device's IPv4 address on the currently connected network as text. A Wi-Fi address
 * comes from WifiManager's connection info. A mobile address comes from scanning the network
 * interfaces for the first non-loopback IPv4 address. In every other case the result stays empty:
 * no network info, not connected, another network type, or a SocketException.
 */
package com.ixbevo.addons.common.netinfo.impl

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.ixbevo.addons.common.netinfo.NetInfoProvider
import text.LogHelper
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

class DeviceIpAddressProvider : NetInfoProvider {
    override fun getIpAddress(context: ContextWrapper): String {
        var result = ""
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the connectivity proxy enabled, the info comes from ConnectivityStateCallback instead of
        // activeNetworkInfo. Either source may give null.
        val netInfo: NetworkInfo? = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager) else connectivityManager.activeNetworkInfo
        if (netInfo != null && netInfo.isConnected) {
            if (netInfo.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ip = wifiInfo.ipAddress
                // WifiInfo.ipAddress is an int in little-endian byte order; for example 0x0100A8C0
                // formats to 192.168.0.1.
                result = Formatter.formatIpAddress(ip)
            } else if (netInfo.type == ConnectivityManager.TYPE_MOBILE) {
                try {
                    val networkInterfaces: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
                    // Interfaces are visited in enumeration order, and the labelled break on the
                    // first match leaves both loops, so later interfaces and addresses are never
                    // considered.
                    label@ while (networkInterfaces != null) {
                        if (!networkInterfaces.hasMoreElements()) {
                            break
                        }
                        val networkInterface = networkInterfaces.nextElement()
                        val enumIpAddres = networkInterface.inetAddresses
                        while (enumIpAddres.hasMoreElements()) {
                            val inetAddress = enumIpAddres.nextElement()
                            // IPv6 and loopback addresses are skipped, so an interface that has
                            // only those yields nothing.
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                result = inetAddress.hostAddress ?: ""
                                break@label
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    // Only SocketException is caught here; result is still empty at this point
                    // because it is assigned just before the break.
                    LogHelper.logInfoTagged("ssp getHostIp", ex.message)
                }
            }
        }
        return result
    }
}
