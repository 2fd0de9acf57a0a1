/*
 * Gathers device, app, network, location and VPN details into a ClientStats payload and sends it
 * with ClientStatsExtRequest, but only when EnvUtils.isIndonesia() is true. sendClientStats reads
 * most values from the injected DeviceStore and DeviceInfo. It calls the private helpers detectVpn
 * and getLocationSettingStatus, then logs the request after send() returns. sendDeviceInfoAsync
 * runs the same work in a GlobalScope coroutine and waits for it, so its caller suspends until the
 * send step finishes and never receives an Exception from it. The class keeps no mutable state of
 * its own.
 */
package com.dalveren.app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.location.LocationService
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.request.extended.clientstats.ClientStats
import com.dalveren.app.network.request.extended.clientstats.ClientStatsExtRequest
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogger
import com.dalveren.app.util.tongdun.SPSSDKDelegate
import com.dalveren.libdeviceinfo.DeviceInfo
import com.dalveren.libdeviceinfo.common.v1.PlatformInfo
import com.dalveren.libdeviceinfo.common.v2.ClientAppInfo
import com.dalveren.libdeviceinfo.network.NetworkUtils2
import com.dalveren.protocol.ads.action.TrackingPlatformType
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.EnvUtils
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The three constructor values are only read, and nothing is cached between calls, so each report
 * reflects the device state at the moment it is built.
 */
class ClientStatsSyncManager(
    private val dataStore: DeviceStore,
    private val deviceInfo: DeviceInfo,
    private val appContext: ShopeeApplication
) {

    
    /**
     * Builds and sends one report; triggeredWhen only appears in the log line and is not part of
     * the payload.
     */
    fun sendClientStats(triggeredWhen: String){
        // Outside that environment the method returns at once, so no request is sent and no log
        // line is written.
        if(!EnvUtils.isIndonesia()) return

        // A null last-login device becomes an empty clientId, which is still sent as the request's
        // client id.
        val clientId = dataStore.lastLoginDevice?: ""
        val deviceId = dataStore.deviceId
        val odin = dataStore.machineCode
        val osVersion = dataStore.osVersion
        val deviceBrandAndModel = com.dalveren.app.util.DeviceInfo.getBrandModelInfo()
        val platform = deviceInfo.applicationContext.let {
            PlatformInfo(it).value
        }
        val appName = dataStore.appName
        val isNotificationEnabled = dataStore.isPushEnabled
        // Timezone is reported only when push notifications are enabled; otherwise an empty string
        // goes into the payload.
        val timezone = if (isNotificationEnabled) dataStore.timezone else ""

        // Coordinates stay 0.0 and locationStatus stays 0 unless fine location permission is
        // granted. With permission but no last known location, the coordinates remain 0.0 while
        // locationStatus is still read from the provider settings.
        var longitude = 0.0f
        var latitude = 0.0f
        var locationStatus = 0 // not authorized
        val permissionCheckResult = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
        if(permissionCheckResult == PackageManager.PERMISSION_GRANTED){
            LocationService.getInstance().getLastLocation()?.let {
                longitude = it.getLongitude().toFloat()
                latitude = it.getLatitude().toFloat()
            }
            locationStatus = getLocationSettingStatus()

        }
        val platformType = TrackingPlatformType.ANDROID_APP.value
        val osData = "android ${Build.VERSION.RELEASE}"

        val uaClientApp = ClientAppInfo(deviceInfo.applicationContext).userAgent

        val sdkName = AppManagerHelper.getSdkName()

        val collectedAppVersion = deviceInfo.collectInfo().appVersion
        val collectedMajorAppVer = deviceInfo.collectInfo().majorAppVersion

        // 1: Wi-Fi, 2: mobile, 0: other
        val activeNetworkType =
            when {
                // Each branch asks for the active network again. A network that exists but is not
                // connected, or that has any other type, lands in else. The number is later sent
                // as a string, for example "2".
                NetworkUtils2.getActiveNetworkInfo(appContext).let {
                    it != null && it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
                } -> 1
                NetworkUtils2.getActiveNetworkInfo(appContext).let {
                    it != null && it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE
                } -> 2
                else -> 0
            }

        val activeNetworkInfo = NetworkUtils2.getActiveNetworkInfo(appContext)
        // Subtype names are resolved only for mobile networks. Wi-Fi, no network, or a mobile
        // subtype outside 1 to 15 all yield NETWORK_TYPE_UNKNOWN. Unlike activeNetworkType, this
        // check does not require the network to be connected.
        val networkType = if (activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            when (activeNetworkInfo.subtype) {
                1 -> "NETWORK_TYPE_GPRS"
                2 -> "NETWORK_TYPE_EDGE"
                3 -> "NETWORK_TYPE_UMTS"
                4 -> "NETWORK_TYPE_CDMA"
                5 -> "NETWORK_TYPE_EVDO_0"
                6 -> "NETWORK_TYPE_EVDO_A"
                7 -> "NETWORK_TYPE_1xRTT"
                8 -> "NETWORK_TYPE_HSDPA"
                9 -> "NETWORK_TYPE_HSUPA"
                10 -> "NETWORK_TYPE_HSPA"
                11 -> "NETWORK_TYPE_IDEN"
                12 -> "NETWORK_TYPE_EVDO_B"
                13 -> "NETWORK_TYPE_LTE"
                14 -> "NETWORK_TYPE_EHRPD"
                15 -> "NETWORK_TYPE_HSPAP"
                else -> "NETWORK_TYPE_UNKNOWN"
            }
        } else {
            "NETWORK_TYPE_UNKNOWN"
        }

        val rnChunkVersion = ReactManager.getInstance().getRnChunkVersion()

        val tongDunLogger = FzLogger.forSection(FzLogTag.TONGDUN)

        val hostApp = appContext.packageName

        // A missing telephony service, or any exception while reading the operator name, gives an
        // empty operator string instead of aborting the report.
        val telephonyManager = appContext.getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager?
        val targetOperator = if (telephonyManager != null) {
                    try {
                        telephonyManager.getNetworkOperatorName()
                    } catch (e: Exception) {
                        ""
                    }
                } else ""

        // Only a result of 1 counts as VPN on; the codes 0, -1 and -2 are all sent as false.
        val vpnDetected = detectVpn()
        val vpnEnabled = vpnDetected == 1

        val fingerPrint = SPSSDKDelegate.getDeviceFingerPrint(ShopeeApplication.getInstance())

        // A null RN chunk version is sent as 0.
        val jsVersion = rnChunkVersion?.toInt() ?: 0
        // The arguments are positional and must follow the ClientStats constructor order; swapping
        // two values of the same type would still compile.
        val clientStats = ClientStats(
            deviceId,
            odin,
            CLIENT_STATS_SDK_VERSION,
            osVersion,
            deviceBrandAndModel,
            platform,
            appName,
            isNotificationEnabled,
            timezone,
            longitude,
            latitude,
            locationStatus,
            platformType,
            "android-app_shopeepay-app",
            osData,
            uaClientApp,
            sdkName,
            collectedAppVersion,
            collectedMajorAppVer,
            activeNetworkType.toString(),
            networkType,
            jsVersion,
            "android",
            "",
            hostApp,
            vpnEnabled,
            targetOperator,
            fingerPrint
        )

        // The request is sent before logging; the log line holds clientId and the payload's
        // toString().
        ClientStatsExtRequest(clientId, clientStats).send()

        AppLogger.log(
            "CMD_CLIENT_STATS : triggered when %s\n-- Request clientId : %s\n-- ClientInfo : %s",
            triggeredWhen, clientId, clientStats.toString()
        )
    }

    /**
     * Returns 1 if a VPN is active, 0 if not, -2 on a SecurityException on API 30+, else -1.
     */
    private fun detectVpn(): Int {
        // API 23 and above read the active network's capabilities; older versions scan network
        // interface names instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Detect if VPN exists via networkCapabilities of the active network
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                try {
                    var isActiveNetworkChecked = false
                    val vpnNetwork: Network? = NetworkUtils2.getActiveNetwork(connectivityManager)

                    // When the proxy path returns null capabilities, isActiveNetworkChecked is
                    // already true. The direct ConnectivityManager query is then skipped, and the
                    // method ends at the final -1.
                    if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                        val capabilities = ConnectivityStateCallback.fetchNetworkCapabilities(connectivityManager, vpnNetwork)
                        isActiveNetworkChecked = true
                        if(capabilities != null){
                            val isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            return if (isVpn) 1 else 0
                        }
                    }
                    // Fall back to ConnectivityManager when the proxy is disabled
                    if (!isActiveNetworkChecked) {
                        // Exceptions from this query become null here, so they end in -1 instead
                        // of reaching the outer catch blocks.
                        val capabilities = try {
                            connectivityManager.getNetworkCapabilities(vpnNetwork)
                        } catch (e: Exception) {
                            null
                        }
                        if (capabilities != null) {
                            return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) 1 else 0
                        }
                    }

                } catch (soEx: SecurityException) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        return -2
                    }
                } catch (ex: Exception) {
                    return -1
                }
            }

        } else {
            // Detect if VPN exists by parsing the list of enabled network interfaces for
            // interface names that contain "tun", "ppp" or "pptp".
            try {
                // The name test is a substring match, so "tun0" matches. The first matching
                // interface that is up ends the scan with 1; a full scan with no match returns 0.
                val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in networkInterfaces) {
                    if (networkInterface.isUp) {
                        val interfaceName = networkInterface.name
                        if (interfaceName != null && (interfaceName.contains("tun") || interfaceName.contains("ppp") || interfaceName.contains(
                                "pptp"
                            ))
                        ) {
                            return 1
                        }
                    }
                }
                return 0
            } catch (t: SocketException) {
            }
        }
        // Reached when the connectivity service is missing, when no capabilities were found, after
        // a SecurityException below API 30, or after a SocketException while listing interfaces.
        return -1
    }

    /**
     * Returns 2 when both the GPS and network location providers are enabled, otherwise 1.
     */
    private fun getLocationSettingStatus(): Int {
        LocationService.getInstance()
        // A missing LocationManager, or either provider being disabled, gives 1. The only caller
        // runs this after fine location permission is granted, so 0 never comes from this method.
        val locationManager =
            Logger2.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return if (locationManager != null
            && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && locationManager.isProviderEnabled("network")
        ) 2 else 1
    }

    /**
     * Suspends until the launched job finishes. Any Exception from sendClientStats is discarded
     * inside the job, so the End log line is written even when sending fails.
     */
    suspend fun sendDeviceInfoAsync(triggeredWhen: String) {
        AppLogger.log("CMD_CLIENT_STATS : triggered for %s -- Start", triggeredWhen)
        val asyncJob = GlobalScope.launch {
            try {
                sendClientStats(triggeredWhen)
            } catch (ex: java.lang.Exception) {
            }
        }
        asyncJob.join()
        AppLogger.log("CMD_CLIENT_STATS : triggered for %s -- End", triggeredWhen)
    }

    companion object {
        /**
         * Passed as the third ClientStats argument in every report.
         */
        const val CLIENT_STATS_SDK_VERSION = 54905
    }

}
