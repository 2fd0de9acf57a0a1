package com.dalveren.app.network.status.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dalveren.luban.common.utils.context.AppContext;

import org.jetbrains.annotations.NotNull;

/**
 * Connectivity below API 24: reads the active NetworkInfo and listens to CONNECTIVITY_ACTION.
 * Codes: 0 unreachable, 1 data, 2 wifi, 3 vpn, 4 unknown, 5 2g, 6 3g, 7 4g, 8 5g.
 */
public final class ConnectivityLegacy implements ConnectivityStatus {

    @NotNull
    private final ConnectivityManager connectivityManager;
    @NotNull
    private final ConnectivityCallback callback;

    public ConnectivityLegacy(@NotNull ConnectivityManager connectivityManager, @NotNull ConnectivityCallback callback) {
        this.connectivityManager = connectivityManager;
        this.callback = callback;
        Context context = AppContext.context;
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int code = getStatusCode();
                    ConnectivityLegacy.this.callback.onConnectivityChanged(code, code != 0);
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public int getStatusCode() {
        return codeOf(connectivityManager.getActiveNetworkInfo());
    }

    /**
     * The carrier's name on a mobile network, else the network type's name.
     */
    @NotNull
    @Override
    public String getStatusName() {
        return nameOf(getStatusCode());
    }

    static int codeOf(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;
            case ConnectivityManager.TYPE_VPN:
                return 3;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileCode(info.getSubtype());
            default:
                return 4;
        }
    }

    static int mobileCode(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 6;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 7;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 8;
            default:
                return 1;
        }
    }

    @NotNull
    static String nameOf(int code) {
        if (code == 1 || (code >= 5 && code <= 8)) {
            Context context = AppContext.context;
            if (context != null) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null && telephony.getNetworkOperatorName() != null
                        && !telephony.getNetworkOperatorName().isEmpty()) {
                    return telephony.getNetworkOperatorName();
                }
            }
        }
        return typeName(code);
    }

    @NotNull
    public static String typeName(int code) {
        switch (code) {
            case 0: return "unreachable";
            case 1: return "data";
            case 2: return "wifi";
            case 3: return "vpn";
            case 5: return "2g";
            case 6: return "3g";
            case 7: return "4g";
            case 8: return "5g";
            default: return "unknown";
        }
    }
}
