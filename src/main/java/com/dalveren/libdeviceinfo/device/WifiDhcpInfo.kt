package com.dalveren.libdeviceinfo.device

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager

/**
 * The addresses the Wi-Fi network's DHCP gave this device, read once at construction, each as a
 * dotted IPv4 string; null when there is no Wi-Fi service or it can't be read.
 */
class WifiDhcpInfo(context: Context) {
    val ipAddress: String?
    val gateway: String?
    val netmask: String?
    val dns1: String?
    val dns2: String?

    init {
        val dhcp: DhcpInfo? = try {
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.dhcpInfo
        } catch (e: Exception) {
            null
        }
        ipAddress = dhcp?.let { toAddress(it.ipAddress) }
        gateway = dhcp?.let { toAddress(it.gateway) }
        netmask = dhcp?.let { toAddress(it.netmask) }
        dns1 = dhcp?.let { toAddress(it.dns1) }
        dns2 = dhcp?.let { toAddress(it.dns2) }
    }

    /**
     * DhcpInfo holds addresses in network byte order in an int, lowest byte first.
     */
    private fun toAddress(value: Int): String {
        return "${value and 0xff}.${value shr 8 and 0xff}.${value shr 16 and 0xff}.${value shr 24 and 0xff}"
    }
}
