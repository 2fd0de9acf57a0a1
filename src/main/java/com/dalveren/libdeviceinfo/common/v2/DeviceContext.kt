/*
 * Gathers connection and device facts from an Android context for the other collectors in this
 * package. Construction eagerly builds WifiDhcpInfo, CpuInfo and KernelInfo and copies two of
 * WifiDhcpInfo's values into a list. networkType is recomputed on every read and takes one of
 * three platform paths chosen by SDK level. Cellular radio types are turned into a generation
 * label by the companion's getGenerationFromType, which callers can also use statically.
 */
package com.dalveren.libdeviceinfo.common.v2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.libdeviceinfo.device.WifiDhcpInfo
import com.dalveren.libdeviceinfo.kernel.CpuInfo
import com.dalveren.libdeviceinfo.kernel.KernelInfo
import com.dalveren.libdeviceinfo.network.NetworkUtils2

class DeviceContext(val context: Context) {
    val deviceIdentifiers: WifiDhcpInfo = WifiDhcpInfo(context)
    val kernelInfo: CpuInfo = CpuInfo()
    val kernelStats: KernelInfo = KernelInfo()
    /**
     * Holds dns1 then dns2 in that order; either entry may be null, which the element type allows.
     */
    val deviceIdList: List<String?> = listOf(deviceIdentifiers.dns1, deviceIdentifiers.dns2)
    val status = "not yet"

    /**
     * Yields Wifi, Bluetooth, Ethernet, a generation label, "-2" when a needed permission is
     * denied, or an empty string when nothing matches or a system service is absent; nothing is
     * cached between reads.
     */
    val networkType: String
        get() {
            // On Q and newer both ConnectivityManager and TelephonyManager must be present,
            // otherwise conn stays empty.
            val connection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var conn = ""
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (connectivityManager != null && telephonyManager != null) {
                    val hasPermission =
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    if (hasPermission) {
                        // When ConnectivityProxyConfig reports the proxy enabled, the active
                        // network and its capabilities come through ConnectivityStateCallback
                        // instead of the manager directly; the flag is queried separately for each
                        // lookup.
                        val network = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) ConnectivityStateCallback.fetchActiveNetwork(connectivityManager) else connectivityManager.activeNetwork
                        val capabilities = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) ConnectivityStateCallback.fetchNetworkCapabilities(connectivityManager,network) else try {
                            // An exception from the direct capabilities lookup is treated as no
                            // capabilities, which ends as an empty string.
                            connectivityManager.getNetworkCapabilities(network)
                        } catch (e: Exception) {
                            // Do nothing
                            null
                        }
                        // Branches are tested in order, so a network reporting both Wi-Fi and
                        // cellular transports yields Wifi; an unmatched transport yields null,
                        // which the elvis turns into an empty string.
                        conn = capabilities?.let { networkCaps ->
                            when {
                                networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                                    "Wifi"
                                }
                                networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                                    "Bluetooth"
                                }
                                networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                                    "Ethernet"
                                }
                                networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                                    val permitPhoneStatePermission =
                                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                    // Reading dataNetworkType is gated on READ_PHONE_STATE; with
                                    // it granted an LTE network gives 4G, without it the result is
                                    // "-2".
                                    if (permitPhoneStatePermission) getGenerationFromType(telephonyManager.dataNetworkType) else "-2"
                                }
                                else -> {
                                    null
                                }
                            }
                        } ?: ""
                    } else {
                        // Without ACCESS_NETWORK_STATE no network lookup is attempted at all.
                        conn = "-2"
                    }
                }
                conn
            }
            else {
                // Below Q, Wi-Fi is detected through NetworkUtils2, using the active NetworkInfo
                // type before M and network capabilities from M on; a null result counts as no
                // Wi-Fi.
                val hasWifi = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val networkInfo = NetworkUtils2.getActiveNetworkInfo(context)
                    networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI
                } else {
                    NetworkUtils2.getNetworkCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                }
                if (hasWifi) {
                    "Wifi"
                } else {
                    // Cellular is only checked when Wi-Fi is absent, with the same SDK split as
                    // above.
                    val cellualarAccess = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        val networkInfo = NetworkUtils2.getActiveNetworkInfo(context)
                        networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_MOBILE
                    } else {
                        NetworkUtils2.getNetworkCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                    }
                    if (cellualarAccess) {
                        val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                        // A missing TelephonyManager gives an empty string; otherwise its
                        // networkType goes through getGenerationFromType.
                        telephonyMgr?.networkType?.let { getGenerationFromType(networkType = it) } ?: ""
                    } else ""
                }
            }
            return connection
        }

    /**
     * Read from Build on every access.
     */
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT

    companion object {
        /**
         * Maps a TelephonyManager radio type constant to 2G, 3G or 4G; any constant not listed,
         * such as NETWORK_TYPE_UNKNOWN, yields an empty string.
         */
        @JvmStatic
        fun getGenerationFromType(networkType: Int): String {
            return when (networkType) {
                TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD -> "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                else -> ""
            }
        }
    }
}
