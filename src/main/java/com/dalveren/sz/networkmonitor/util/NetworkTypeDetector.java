/*
 * Reports whether the device has a usable network by deriving a connection code and treating only
 * 0 as offline. Up to API 23 it reads the active NetworkInfo; on later versions it reads the
 * capabilities of the active Network, which needs ACCESS_NETWORK_STATE. When the connectivity
 * proxy is enabled, each ConnectivityManager lookup goes through ConnectivityStateCallback
 * instead. Cellular connections are further mapped to a generation code by mapNetworkType.
 */
package com.dalveren.sz.networkmonitor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

public final class NetworkTypeDetector {
  @SuppressLint("StaticFieldLeak")
  public static NetworkTypeDetector instance;

  public Context context;

  public NetworkTypeDetector(Context context) {
    this.context = context;
  }

  public final boolean isNetworkConnected() {
    boolean result = false;

    try {
      // Connection code: 0 none, 1 Wi-Fi, 2 to 5 cellular generation, -1 unknown type, -2 no
      // phone-state permission. It stays -3 only when ACCESS_NETWORK_STATE is denied, and that
      // still yields true.
      int wifiPresent = -3;
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        NetworkInfo activeNetworkInfo;
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
          ConnectivityStateCallback proxy = ConnectivityStateCallback.getInstance();
          activeNetworkInfo = proxy.fetchActiveNetworkInfo(cm);
        } else {
          activeNetworkInfo = cm.getActiveNetworkInfo();
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
          // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI; for mobile, the subtype
          // is a TelephonyManager network type.
          switch (activeNetworkInfo.getType()) {
            case 0:
              NetworkLogger.logInfo("NetInfo is mobile");
              wifiPresent = mapNetworkType(activeNetworkInfo.getSubtype());
              break;
            case 1:
              NetworkLogger.logInfo("NetInfo is wifi");
              wifiPresent = 1;
              break;
            default:
              wifiPresent = -1;
              break;
          }
        } else {
          // No active network, or one that is neither connected nor connecting, is the only
          // offline case on this path.
          wifiPresent = 0;
        }
      } else if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
        // Reached only on API 24 and above with ACCESS_NETWORK_STATE granted, where 0 is
        // PERMISSION_GRANTED.
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        Network network;
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
          ConnectivityStateCallback proxy = ConnectivityStateCallback.getInstance();
          network = proxy.fetchActiveNetwork(connectivityManager);
        } else {
          network = connectivityManager.getActiveNetwork();
        }
        if (network == null) {
          NetworkLogger.logInfo("Network is null");
          wifiPresent = 0;
        } else {
          NetworkCapabilities networkCapabilities = null;
          if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback proxy = ConnectivityStateCallback.getInstance();
            networkCapabilities = proxy.fetchNetworkCapabilities(connectivityManager, network);
          } else {
            // An exception from getNetworkCapabilities leaves the capabilities null, and null is
            // treated as no network.
            try {
              networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            } catch (Exception ignore) {
            }
          }

          // Transport 1 is TRANSPORT_WIFI and 0 is TRANSPORT_CELLULAR; Wi-Fi is checked first, so
          // a network with both transports counts as Wi-Fi.
          if (networkCapabilities == null) {
            NetworkLogger.logInfo("NetworkCapabilities is null");
            wifiPresent = 0;
          } else if (networkCapabilities.hasTransport(1)) {
            NetworkLogger.logInfo("NetworkCapabilities is wifi");
            wifiPresent = 1;
          } else if (networkCapabilities.hasTransport(0)) {
            wifiPresent = getDataNetworkType2(context);
          } else {
            NetworkLogger.logInfo("NetworkCapabilities type err");
            wifiPresent = -1;
          }
        }
      } else {
        NetworkLogger.logInfo("checkPermission  ACCESS_NETWORK_STATE");
      }

      // Any code other than 0 counts as connected, including -1, -2 and -3.
      result = wifiPresent != 0;
    } catch (Exception e) {
      // An unexpected exception is logged and treated as connected rather than offline.
      NetworkLogger.logError(e, e.getMessage());
      // an unknown state counts as connected
      result = true;
    }

    return result;
  }

  /**
   * Maps a TelephonyManager network type to a generation. GPRS, EDGE, CDMA, 1xRTT and iDEN give 2;
   * UMTS, the EVDO and HSPA variants and eHRPD give 3; LTE (13) gives 4; NR (20) gives 5. Any
   * other value, such as GSM (16), gives -1.
   */
  public static int mapNetworkType(int networkType) {
    switch (networkType) {
      case 1:
      case 2:
      case 4:
      case 7:
      case 11:
        NetworkLogger.logInfo("2g");
        return 2;
      case 3:
      case 5:
      case 6:
      case 8:
      case 9:
      case 10:
      case 12:
      case 14:
      case 15:
        NetworkLogger.logInfo("3g");
        return 3;
      case 13:
        NetworkLogger.logInfo("4g");
        return 4;
      case 20:
        NetworkLogger.logInfo("5g");
        return 5;
      default:
        NetworkLogger.logInfo("getDataNetworkType type err ");
        return -1;
    }
  }

  /**
   * Returns -2 when READ_PHONE_STATE is not granted, because getDataNetworkType requires it; a
   * result of 0 (NETWORK_TYPE_UNKNOWN) becomes -1 before mapping.
   */
  public static int getDataNetworkType2(Context context) {
    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
      return -2;
    }

    // getDataNetworkType exists from API 24, and isNetworkConnected calls this method only in its
    // post-M branch.
    int dataNetworkType = ((TelephonyManager) context.getSystemService("phone")).getDataNetworkType();
    if (dataNetworkType == 0) {
      return -1;
    }

    NetworkLogger.logInfo("getNetworkType type  ==" + dataNetworkType);
    return mapNetworkType(dataNetworkType);
  }
}
