package com.dalveren.libdeviceinfo.common.v2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The active network as the data point reports see it, read once at construction: its radio
 * type ("WIFI", or the mobile subtype such as "LTE") and whether it is roaming. Without an active
 * network, or where the connectivity service can't be read, the type is "" and roaming false.
 */
class NetworkStatus(context: Context) {

    private val activeNetwork: NetworkInfo? = try {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
    } catch (e: Exception) {
        null
    }

    val radioType: String = activeNetwork?.let {
        if (it.type == ConnectivityManager.TYPE_MOBILE) it.subtypeName else it.typeName
    } ?: ""

    val networkRoaming: Boolean = activeNetwork?.isRoaming ?: false
}
