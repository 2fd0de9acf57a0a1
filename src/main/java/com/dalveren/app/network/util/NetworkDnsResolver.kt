/*
 * Finds the DNS servers of the active network and classifies them by IP version. getDnsServers
 * takes the LinkProperties of the first network whose type matches the active NetworkInfo. It
 * strips a leading slash from each address and caches the strings in the list that getIpStackType
 * reads.
 */
package com.dalveren.app.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback

object NetworkDnsResolver {

    private var cachedDnsServers = arrayListOf<String>()

    fun getDnsServers(): List<String> {
        // A non-empty cache is returned as is; an empty result from an earlier call leads to a new
        // lookup on every call.
        if (cachedDnsServers.size > 0) {
            return cachedDnsServers
        }
        val dnsServers = try {
            val connMgr = ShopeeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connMgr?.let { cm ->
                val activeNi: NetworkInfo? = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                    // Use ConnectivityStateCallback.fetchActiveNetworkInfo() when proxy enabled
                    ConnectivityStateCallback.fetchActiveNetworkInfo(cm)
                } else {
                    cm.activeNetworkInfo
                }
                // The labelled lambda yields the first matching LinkProperties or null, and null
                // or any exception ends in an empty list.
                activeNi?.let findLinkProperties@{ n ->
                    for (net in cm.allNetworks) {
                        cm.getNetworkInfo(net)?.let { ni ->
                            if (ni.type == n.type) {
                                cm.getLinkProperties(net)?.let { return@findLinkProperties it }
                            }
                        }
                    }
                    null
                }
            }?.dnsServers
                ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }

        for (dnsServer in dnsServers) {
            val address = dnsServer.toString()
            if (address.startsWith("/")) {
                cachedDnsServers.add(address.substring(1))
            } else {
                cachedDnsServers.add(address)
            }
        }
        return cachedDnsServers
    }

    fun getIpStackType(): Int {
        var hasIpV4 = false
        var hasIpV6 = false

        val dnsServers = getDnsServers()

        for (item in dnsServers) {
            if (item.contains(".")) {
                hasIpV4 = true
            } else if (item.contains(":")) {
                hasIpV6 = true
            }
        }

        // A dot marks IPv4 and a colon IPv6: both give 3, IPv4 only 1, IPv6 only 2, and no servers
        // 0.
        return when {
            hasIpV4 && hasIpV6 -> 3
            hasIpV4 -> 1
            hasIpV6 -> 2
            else -> 0
        }
    }
}
