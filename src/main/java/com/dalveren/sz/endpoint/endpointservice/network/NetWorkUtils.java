package com.dalveren.sz.endpoint.endpointservice.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;

import java.util.ArrayList;

/**
 * 提供监听手机网络切换的功能
 */

public final class NetWorkUtils {

    /**
     * Notified before the listeners list on every non-sticky broadcast.
     */
    public static NetworkChangeListener changeListener;
    /**
     * Guard all access with synchronized (listeners). The receiver iterates under that lock, so a
     * listener must not add or remove entries from inside its callback.
     */
    public static final ArrayList<NetworkChangeListener> listeners = new ArrayList<>(2);

    // 用广播监听网络切换
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Tracer.beginTrace("onReceive",
                    "com/dalveren/sz/endpoint/endpointservice/network/NetWorkUtils$1", "broadcast");
            // 过滤粘性广播
            if (isInitialStickyBroadcast()) {
                // This early return bypasses the finally below, so the trace is closed here.
                Tracer.endTrace("onReceive",
                        "com/dalveren/sz/endpoint/endpointservice/network/NetWorkUtils$1", "broadcast");
                return;
            }

            if (changeListener != null) {
                changeListener.onNetworkChanged();
            }

            try {
                synchronized (listeners) {
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged();
                    }
                }
            } finally {
                Tracer.endTrace("onReceive",
                        "com/dalveren/sz/endpoint/endpointservice/network/NetWorkUtils$1", "broadcast");
            }
        }

    };

    /**
     * 0:无网络， 1:wifi, 2:其他移动网络, 3:2G, 4:3G, 5:4G, 6:以太网, 8:5G
     */
    public static int getNetworkType(Context context) {
        // Stays 0 on any path that finds no usable network or throws.
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return netType;
            }
            NetworkInfo networkInfo;
            if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                networkInfo = ConnectivityStateCallback
                        .getInstance()
                        .fetchActiveNetworkInfo(connectivityManager);
            } else {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // An absent or unavailable active network means no network, before any per-type check.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return netType;
            }
            NetworkInfo wifiNetworkInfo = NetworkInfoHelper.getNetworkInfoCompat(
                    connectivityManager, ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked first, so it wins when Wi-Fi and mobile are both up. CONNECTING
            // counts as connected here and below.
            if (wifiNetworkInfo != null) {
                NetworkInfo.State wifiState = wifiNetworkInfo.getState();
                if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                    netType = 1;
                    return netType;
                }
            }
            NetworkInfo mobileNetworkInfo = NetworkInfoHelper.getNetworkInfoCompat(
                    connectivityManager, ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) {
                NetworkInfo.State mobileState = mobileNetworkInfo.getState();
                String networkType = mobileNetworkInfo.getSubtypeName();
                if (mobileState != null && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                    int subNetType = networkInfo.getSubtype();
                    switch (subNetType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = 5;
                            break;
                        default:
                            if (subNetType == TelephonyManager.NETWORK_TYPE_NR) {
                                netType = 8;
                                break;
                            }
                            // Unlisted subtypes fall back to the subtype name. These three names
                            // count as 3G (4) and any other as 2. A null name throws, and the
                            // catch then returns 0.
                            if (networkType.equalsIgnoreCase("TD-SCDMA")
                                    || networkType.equalsIgnoreCase("WCDMA")
                                    || networkType.equalsIgnoreCase("CDMA2000")) {
                                netType = 4;
                            } else {
                                netType = 2;
                            }
                            break;
                    }
                    return netType;
                }
            }
            NetworkInfo ethernetNetworkInfo = NetworkInfoHelper.getNetworkInfoCompat(
                    connectivityManager, ConnectivityManager.TYPE_ETHERNET);
            if (ethernetNetworkInfo == null) {
                return netType;
            }
            NetworkInfo.State ethernetState = ethernetNetworkInfo.getState();
            // Ethernet that is neither connected nor connecting falls through and returns 0.
            if (ethernetState != null && (ethernetState == NetworkInfo.State.CONNECTED || ethernetState == NetworkInfo.State.CONNECTING)) {
                netType = 6;
                return netType;
            }
        } catch (Throwable e) {
            // Any failure, including a null context, yields 0.
            netType = 0;
        } finally {
            o0.q();
        }
        return netType;
    }

    /**
     * Uses the service manager's context. Any exception while fetching leaves the result false.
     * Only isConnected counts here, not isAvailable as in getNetworkType.
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        NetworkInfo networkInfo = null;
        try {
            Context context = EndPointServiceManager.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                networkInfo = ConnectivityStateCallback.fetchActiveNetworkInfo(cm);
            } else {
                networkInfo = cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.toString();
            o0.n();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        }
        return isConnected;
    }
}
