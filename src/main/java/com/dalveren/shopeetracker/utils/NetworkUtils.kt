/*
 * Classifies the device's current connection into one of six codes (0 unknown, 1 Wi-Fi, 2 to 5 for
 * 2G to 5G) and answers availability and Wi-Fi questions. Connectivity queries go through proxy
 * wrappers that route either to the binder-layer callback or directly to ConnectivityManager.
 * getNetWorkStatus checks permission, then availability, then Wi-Fi, then the mobile subtype, and
 * stores the result in a shared cached field. A registered NetworkCallback clears that cache on
 * availability, capability and loss events, so the next status call recomputes.
 */
package com.dalveren.shopeetracker.utils

import android.Manifest.permission
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager


import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.shopeetracker.ShopeeTracker

object NetworkUtils {

    private const val TAG = "NetworkUtils"

    /**
     * Cached result of getNetWorkStatus; null means not yet computed or cleared. UNKNOWN is stored
     * but never served from the cache, so an unknown state is re-evaluated on every call.
     */
    private var networkType: Int? = null
    private const val UNKNOWN = 0
    private const val WIFI = 1
    private const val NETWORK2G = 2
    private const val NETWORK3G = 3
    private const val NETWORK4G = 4
    private const val NETWORK5G = 5
    /**
     * Single callback instance shared by register and unregister. It is created once and kept
     * after unregistering, so unregister removes exactly the instance that register added.
     */
    private var networkCallback: SANetworkCallbackImpl? = null

    // The proxies below go through the binder layer when it is enabled, else straight to the manager
    @JvmStatic
    fun getActiveNetworkProxy(connectivityManager: ConnectivityManager): Network? {
        return if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback.getInstance()
            ConnectivityStateCallback.fetchActiveNetwork(connectivityManager)
        } else {
            connectivityManager.activeNetwork
        }
    }

    @JvmStatic
    fun getActiveNetworkInfoProxy(connectivityManager: ConnectivityManager): NetworkInfo? {
        return if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager)
        } else {
            connectivityManager.activeNetworkInfo
        }
    }

    @JvmStatic
    fun getNetworkCapabilitiesProxy(connectivityManager: ConnectivityManager, network: Network): NetworkCapabilities? {
        return if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback.getInstance()
            ConnectivityStateCallback.fetchNetworkCapabilities(connectivityManager, network)
        } else {
            // Exceptions from the platform call become null, which callers treat the same as
            // having no capabilities.
            try {
                connectivityManager.getNetworkCapabilities(network)
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic
    fun getNetworkInfoProxy(connectivityManager: ConnectivityManager, type: Int): NetworkInfo? {
        return if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback.getInstance()
            ConnectivityStateCallback.fetchNetworkInfo(connectivityManager, type)
        } else {
            connectivityManager.getNetworkInfo(type)
        }
    }

    /**
     * Example: with WIFI (1) cached, the call returns 1 without touching any system service. After
     * cleanNetworkTypeCache, on a connected LTE cellular network, it passes the availability
     * check, fails the Wi-Fi check, and returns 4 from mobileNetworkType.
     */
    @JvmStatic
    fun getNetWorkStatus(context: Context): Int {
        // read from cache if value is valid
        if (networkType != null && networkType != UNKNOWN) {
            return networkType ?: UNKNOWN
        }

        // check ACCESS_NETWORK_STATE permission for API 23+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A denied permission stores UNKNOWN, which is not served from the cache, so the
            // permission is checked again on the next call.
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                // ACCESS_NETWORK_STATE not allowed
                networkType = UNKNOWN
                return networkType ?: UNKNOWN
            }
        }

        // phone not connect network is unknown type
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If the connectivity service is missing, the availability and Wi-Fi checks are skipped
        // and the mobile subtype alone decides the result.
        if (connectivityManager != null) {
            if (!isNetworkAvailable(connectivityManager)) {
                networkType = UNKNOWN
                return networkType ?: UNKNOWN
            }
            // This resolves to the private overload that takes the manager, not the public
            // property, so it does not call back into getNetWorkStatus.
            if (isWiFiNetwork(connectivityManager)) {
                networkType = WIFI
                return networkType ?: UNKNOWN
            }
        }

        // get subtype of mobile network
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        networkType = mobileNetworkType(context, telephonyManager, connectivityManager)
        return networkType ?: UNKNOWN
    }

    /**
     * Returns an empty string when the telephony service is unavailable; otherwise returns
     * whatever TelephonyManager reports.
     */
    @JvmStatic
    fun getNetworkOperator(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return ""
        return telephonyManager.networkOperator
    }

    /**
     * On API 23+ the active network counts as available only when its capabilities pass
     * isNetworkValid; older APIs rely on NetworkInfo.isConnected. A null manager, null network or
     * null capabilities gives false.
     */
    private fun isNetworkAvailable(connectivityManager: ConnectivityManager?): Boolean {
        var result = false
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = getActiveNetworkProxy(connectivityManager)
                if (activeNetwork != null) {
                    val networkCapabilities =
                        getNetworkCapabilitiesProxy(connectivityManager, activeNetwork)
                    if (networkCapabilities != null) {
                        result = isNetworkValid(networkCapabilities)
                    }
                }
            } else {
                val activeNetwork = getActiveNetworkInfoProxy(connectivityManager)
                if (activeNetwork != null && activeNetwork.isConnected) {
                    result = true
                }
            }
        }
        return result
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isNetworkValid(networkCapabilities: NetworkCapabilities?): Boolean {
        return if (networkCapabilities == null) {
            false
        } else {
            // True when the Wi-Fi, cellular, Ethernet or VPN transport is present, or when the
            // network is validated. A network with any other transport and no validation is
            // rejected.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }

    /**
     * Yields 0 (unknown) before conversion when there is no telephony manager.
     */
    private fun mobileNetworkType(
        context: Context,
        telephonyManager: TelephonyManager?,
        connectivityManager: ConnectivityManager?
    ): Int {
        var type = telephonyManager?.run {
            // On API 30+, dataNetworkType is read only with READ_PHONE_STATE or carrier
            // privileges. Otherwise the code falls through to the older networkType property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (context.checkSelfPermission(permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED ||
                    this.hasCarrierPrivileges()
                ) {
                    return@run this.dataNetworkType
                }
            }
            // Any exception from networkType is logged and treated as 0, the unknown type.
            try {
                this.networkType
            } catch (e: Exception) {
                Logger.error(e)
                0
            }
        } ?: 0
        // On API 30+ an unknown result is kept as it is. Below that, the active NetworkInfo
        // subtype is used as a fallback, and the result stays 0 if there is no active info.
        if (type == UNKNOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                type = UNKNOWN
            } else {
                connectivityManager?.run {
                    val networkInfo = getActiveNetworkInfoProxy(this)
                    networkInfo?.run {
                        type = this.subtype
                    }
                }
            }
        }
        return convertType(type)
    }

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the isWiFiNetwork()
     * function below. It uses the tracker's own context and the cached status, so it is true only
     * when getNetWorkStatus returns WIFI.
     */
    @get:JvmName("isWiFiNetworkValue")
    val isWiFiNetwork: Boolean
        get() = getNetWorkStatus(ShopeeTracker.getInstance().context) == WIFI

    fun isWiFiNetwork(): Boolean = isWiFiNetwork

    /**
     * Reuses the one callback instance across calls and registers it with a default NetworkRequest
     * that has no filters. Failures, including a missing service, are logged at debug level and
     * not rethrown.
     */
    fun registerNetworkListener(context: Context) {
        try {
            if (networkCallback == null) {
                networkCallback = SANetworkCallbackImpl()
            }
            val request = NetworkRequest.Builder().build()
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, networkCallback!!)
                Logger.debug(TAG, "Register ConnectivityManager")
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * Returns without doing anything if register has never created the callback.
     */
    fun unregisterNetworkListener(context: Context) {
        try {
            if (networkCallback == null) {
                return
            }
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback!!)
                Logger.debug(TAG, "unregister ConnectivityManager")
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isWiFiNetwork(connectivityManager: ConnectivityManager?): Boolean {
        // API 23+ checks the active network for the Wi-Fi transport. Older APIs ask for the Wi-Fi
        // NetworkInfo and also count a connection that is still being set up.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager?.let { getActiveNetworkProxy(it) }
            if (activeNetwork != null) {
                connectivityManager?.run {
                    val networkCapabilities = getNetworkCapabilitiesProxy(this, activeNetwork)
                    return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        ?: false
                }
            }
            false
        } else {
            val networkInfo = connectivityManager?.let {
                getNetworkInfoProxy(it, ConnectivityManager.TYPE_WIFI)
            }
            networkInfo?.isConnectedOrConnecting ?: false
        }
    }

    /**
     * A null or non-ConnectivityManager service makes the cast throw; the exception is caught and
     * reported as unavailable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            return isNetworkAvailable(
                context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            )
        } catch (e: Exception) {
            Logger.error(e)
            return false
        }
    }

    /**
     * Maps TelephonyManager type values to this object's generation codes. For example,
     * NETWORK_TYPE_HSPAP becomes 3, NETWORK_TYPE_NR becomes 5, and 0 or any unlisted value becomes
     * UNKNOWN.
     */
    private fun convertType(type: Int): Int {
        return when (type) {
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> NETWORK2G

            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NETWORK3G

            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN,
            19 -> NETWORK4G

            TelephonyManager.NETWORK_TYPE_NR -> NETWORK5G

            else -> UNKNOWN
        }
    }

    /**
     * Forces the next getNetWorkStatus call to recompute instead of returning the cached code.
     */
    fun cleanNetworkTypeCache() {
        networkType = null
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class SANetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            cleanNetworkTypeCache()
            Logger.debug("NetworkUtils", "onAvailable is calling")
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            cleanNetworkTypeCache()
            Logger.debug("NetworkUtils", "onCapabilitiesChanged is calling")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            cleanNetworkTypeCache()
            Logger.debug("NetworkUtils", "onLost is calling")
        }
    }
}
