package com.dalveren.app.network.status

import com.dalveren.app.network.status.connectivity.ConnectivityCallback
import com.dalveren.app.network.status.connectivity.ConnectivityLegacy
import com.dalveren.app.network.status.connectivity.ConnectivityStatus
import com.dalveren.app.network.status.connectivity.ConnectivityStatusMonitor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's connectivity, read on demand from one ConnectivityStatusMonitor. Codes: 0
 * unreachable, 1 data, 2 wifi, 3 vpn, 4 unknown, 5 2g, 6 3g, 7 4g, 8 5g. Observers hear every
 * change through NetworkStatusNotifier.
 */
object NetworkStatus {

    @JvmField
    val observers: Lazy<MutableList<ConnectivityCallback>> = lazy { CopyOnWriteArrayList<ConnectivityCallback>() }

    private val connectivity: Lazy<ConnectivityStatus> = lazy { ConnectivityStatusMonitor(NetworkStatusNotifier()) }

    @JvmStatic
    fun getConnectivity(): Lazy<ConnectivityStatus> = connectivity

    @JvmStatic
    fun getCurrentStatus(): ConnectivityStatus = connectivity.value

    @JvmStatic
    fun getConnectivityType(): Int = connectivity.value.statusCode

    @JvmStatic
    fun connectionCode(): Int = getConnectivityType()

    /** "wifi", "2g" ... "5g", "data", "vpn", "unreachable" or "unknown". */
    @JvmStatic
    fun getNetworkTypeName(): String = ConnectivityLegacy.typeName(getConnectivityType())
}
