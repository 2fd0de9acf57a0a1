package com.dalveren.luban.common.utils.net

import android.content.Context
import android.telephony.TelephonyManager
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network state LuBan reports with: one ConnectivityNetworkStatus, made on first use, and the
 * NetworkChangeListeners told of each change.
 */
object NetworkUtils2 : NetworkStatusListener {

    val listeners: Lazy<MutableList<NetworkChangeListener>> = lazy { CopyOnWriteArrayList<NetworkChangeListener>() }

    val networkStatusLazy: Lazy<NetworkStatusProvider> = lazy { ConnectivityNetworkStatus(this) }

    val status: NetworkStatus
        get() = networkStatusLazy.value.status

    @JvmStatic
    fun getNetworkStatus(): NetworkStatus = status

    @JvmStatic
    fun getNetworkStatusName(): String = status.statusName

    @JvmStatic
    fun isNetworkConnected(): Boolean = networkStatusLazy.value.isReachable

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isNetworkConnected() && status != NetworkStatus.NETWORK_STATUS_NOT_REACHABLE

    /** The status, with mobile data told apart by generation (2G to 5G) where the phone says it. */
    @JvmStatic
    fun getNetworkType(): NetworkStatus {
        val current = status
        if (current != NetworkStatus.NETWORK_STATUS_DATA) {
            return current
        }
        val type = try {
            (AppContext.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.dataNetworkType
        } catch (t: Throwable) {
            null
        } ?: return current
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkStatus.NETWORK_STATUS_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkStatus.NETWORK_STATUS_3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkStatus.NETWORK_STATUS_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkStatus.NETWORK_STATUS_5G
            else -> current
        }
    }

    @JvmStatic
    fun registerNetWorkListener(listener: NetworkChangeListener) {
        synchronized(this) {
            listeners.value.add(listener)
        }
    }

    @JvmStatic
    fun unregisterNetworkListener(listener: NetworkChangeListener) {
        synchronized(this) {
            listeners.value.remove(listener)
        }
    }

    /** 2xx is delivered; 5xx is the server not taking it now (worth a retry); the rest failed. */
    @JvmStatic
    fun toReportResult(responseCode: Int): ReportResult = when (responseCode) {
        in 200..299 -> ReportResult.DELIVERED
        in 500..599 -> ReportResult.UNDELIVERED
        else -> ReportResult.FAILURE
    }

    override fun onStatusChanged(reachable: Boolean, status: NetworkStatus) {
        if (!listeners.isInitialized()) {
            return
        }
        for (listener in listeners.value) {
            try {
                listener.onNetworkChanged(reachable, status)
            } catch (t: Throwable) {
                // one listener's failure does not keep the others from hearing of the change
            }
        }
    }
}
