/*
 * Creates a NetworkStateReceiver on construction and keeps it in a public field; the constructor
 * itself registers no broadcast receiver with the system.
 */
package com.dalveren.sz.networkmonitor.netchange;

import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalveren.sz.networkmonitor.NetworkMonitorLibrary;

public final class NetworkChangeMonitor {

  public NetworkStateReceiver receiver;

  public NetworkChangeMonitor() {
    Handler handler = new Handler(Looper.getMainLooper());
    this.receiver = new NetworkStateReceiver();

    TelephonyManager telephonyManager = (TelephonyManager) NetworkMonitorLibrary.appContext.getApplicationContext().getSystemService("phone");
  }
}
