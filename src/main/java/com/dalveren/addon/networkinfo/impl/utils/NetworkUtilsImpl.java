/*
 * Classifies the device's current network through ConnectivityManager, using
 * ConnectivityStateCallback's lookups instead whenever ConnectivityProxyConfig reports the proxy
 * enabled. getNetworkType checks Wi-Fi first, then cellular, then whether the active NetworkInfo
 * is connected, and returns the matching ConnectionType value. On API 23 and later the transport
 * checks read NetworkCapabilities of the active Network; below that they compare the legacy
 * NetworkInfo type. getNetworkSubtypeName maps a mobile network's subtype to a fixed name. A null
 * Context or ConnectivityManager yields DISCONNECTED and NETWORK_TYPE_UNKNOWN.
 */
package com.dalveren.addon.networkinfo.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalveren.app.asm.binder.ConnectivityStateCallback;

import com.dalveren.addon.networkinfo.proto.ConnectionType;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields; every result is read from the system at call time.
 */
public final class NetworkUtilsImpl implements NetworkUtils2 {

    // Uses the proxied lookup while the connectivity proxy is enabled.
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager cm) {
        // The flag is read on each call, so a change to the proxy setting applies from the next
        // lookup.
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
            return ConnectivityStateCallback.fetchActiveNetworkInfo(cm);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public final int getNetworkType(Context context) {
        // A null Context leaves cm null, and each later step then treats the device as having no
        // network.
        ConnectivityManager cm = (ConnectivityManager) (context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE));
        boolean isWifi;
        boolean isCellular;
        // Build.VERSION_CODES.M is API 23, the first level with getActiveNetwork; older devices
        // take the NetworkInfo branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network currentNetwork = null;
            if (cm != null) {
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                    currentNetwork = ConnectivityStateCallback.fetchActiveNetwork(cm);
                else
                    currentNetwork = cm.getActiveNetwork();
            }
            NetworkCapabilities caps = null;
            if (cm != null) {
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                    caps = ConnectivityStateCallback.fetchNetworkCapabilities(cm, currentNetwork);
                else {
                    // Any exception here is swallowed and leaves caps null, so the network counts
                    // as not Wi-Fi instead of failing the call.
                    try {
                        caps = cm.getNetworkCapabilities(currentNetwork);
                    } catch (Exception ignored) {
                    }
                }
            }
            isWifi = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            NetworkInfo activeNetwork = cm == null ? null : NetworkUtilsImpl.getActiveNetworkInfo(cm);
            isWifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
        // Wi-Fi is tested before cellular, so a network reporting both transports is classed as
        // WIFI.
        if (isWifi)
            return ConnectionType.WIFI.getValue();

        // This repeats the Wi-Fi lookup, fetching the Network and capabilities again, and then
        // tests the cellular transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network currentNetwork = null;
            if (cm != null) {
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                    currentNetwork = ConnectivityStateCallback.fetchActiveNetwork(cm);
                else
                    currentNetwork = cm.getActiveNetwork();
            }
            NetworkCapabilities caps = null;
            if (cm != null) {
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                    caps = ConnectivityStateCallback.fetchNetworkCapabilities(cm, currentNetwork);
                else {
                    try {
                        caps = cm.getNetworkCapabilities(currentNetwork);
                    } catch (Exception ignored) {
                    }
                }
            }
            isCellular = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } else {
            NetworkInfo activeNetwork = cm == null ? null : NetworkUtilsImpl.getActiveNetworkInfo(cm);
            // On pre-M devices TYPE_MOBILE marks the cellular case.
            isCellular = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        if (isCellular)
            return ConnectionType.CELLULAR.getValue();

        // Reached only when neither check matched; a connected network of another kind, such as
        // Ethernet, gives UNKNOWN, and no connected network gives DISCONNECTED.
        NetworkInfo activeNetwork = cm == null ? null : NetworkUtilsImpl.getActiveNetworkInfo(cm);
        return activeNetwork != null && activeNetwork.isConnected()
                ? ConnectionType.UNKNOWN.getValue()
                : ConnectionType.DISCONNECTED.getValue();
    }

    @Override
    @NotNull
    public final String getNetworkSubtypeName(Context context) {
        NetworkInfo activeNetwork = null;
        // A null Context or ConnectivityManager leaves activeNetwork null, so the result is
        // NETWORK_TYPE_UNKNOWN.
        ConnectivityManager cm = (ConnectivityManager) (context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null)
            activeNetwork = NetworkUtilsImpl.getActiveNetworkInfo(cm);

        // Only mobile networks get a subtype name; Wi-Fi, other types or no network fall through
        // to the unknown name.
        if (null != activeNetwork && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Each returned string is the matching TelephonyManager constant's own name; unlisted
            // subtypes such as NETWORK_TYPE_NR leave the switch and get the unknown name.
            switch (activeNetwork.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "NETWORK_TYPE_1xRTT";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "NETWORK_TYPE_CDMA";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "NETWORK_TYPE_EDGE";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "NETWORK_TYPE_EVDO_0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "NETWORK_TYPE_EVDO_A";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "NETWORK_TYPE_GPRS";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "NETWORK_TYPE_HSDPA";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "NETWORK_TYPE_HSPA";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "NETWORK_TYPE_HSUPA";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "NETWORK_TYPE_UMTS";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "NETWORK_TYPE_EHRPD";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "NETWORK_TYPE_EVDO_B";
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "NETWORK_TYPE_HSPAP";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "NETWORK_TYPE_IDEN";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "NETWORK_TYPE_LTE";
            }
        }
        return "NETWORK_TYPE_UNKNOWN";
    }
}
