package com.ixbevo.network.gateway.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixbevo.basesdk.DalneZo;

/**
 * The device's network type and cellular generation as sent in the gateway's common params. The
 * callers resolve each value once, under the class lock, and keep it.
 */
public final class NetworkTypeManager {

    public static final class Holder {
        public static final NetworkTypeManager INSTANCE = new NetworkTypeManager(DalneZo.getInstance().getContext());
    }

    public final Context context;
    public volatile NetworkType networkType;
    public volatile CellularType cellularType;

    public NetworkTypeManager(Context context) {
        this.context = context;
    }

    public enum NetworkType {
        NONE("none"),
        WIFI("wifi"),
        CELLULAR("cellular"),
        ETHERNET("ethernet"),
        UNKNOWN("unknown");

        private final String type;

        NetworkType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum CellularType {
        NONE("none"),
        G2("2g"),
        G3("3g"),
        G4("4g"),
        G5("5g"),
        UNKNOWN("unknown");

        private final String type;

        CellularType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The type of the active network; NONE when nothing is connected, UNKNOWN when the state
     * can't be read.
     */
    @SuppressLint("MissingPermission")
    public static NetworkType resolveNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.CELLULAR;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkType.ETHERNET;
                default:
                    return NetworkType.UNKNOWN;
            }
        } catch (Exception e) {
            return NetworkType.UNKNOWN;
        }
    }

    /**
     * The generation of the cellular network the telephony service reports; NONE without a SIM
     * network, UNKNOWN when it can't be read.
     */
    @SuppressLint("MissingPermission")
    public static CellularType resolveCellularType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return CellularType.UNKNOWN;
            }
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return CellularType.NONE;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return CellularType.G2;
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
                    return CellularType.G3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return CellularType.G4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return CellularType.G5;
                default:
                    return CellularType.UNKNOWN;
            }
        } catch (Exception e) {
            return CellularType.UNKNOWN;
        }
    }
}
