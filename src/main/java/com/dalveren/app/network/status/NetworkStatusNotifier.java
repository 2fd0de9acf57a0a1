/*
 * Logs each connectivity change and then relays it to every observer registered in NetworkStatus.
 */
package com.dalveren.app.network.status;

import app.text.StringFormatter;

import com.dalveren.app.network.status.connectivity.ConnectivityCallback;
import com.dalveren.luban.base.logger.LLog;

public final class NetworkStatusNotifier implements ConnectivityCallback {

  @Override
  public final void onConnectivityChanged(int networkState, boolean isNetworkConnected) {
    LLog.d(
        "NetUtils", StringFormatter.format("network connectivity changed, networkState is ", networkState));
    // Observers are called while this monitor is held, so a slow callback delays any other code
    // that locks the same object.
    synchronized (NetworkStatus.INSTANCE) {
      for (ConnectivityCallback observer : NetworkStatus.observers.getValue()) {
        observer.onConnectivityChanged(networkState, isNetworkConnected);
      }
    }
  }
}
