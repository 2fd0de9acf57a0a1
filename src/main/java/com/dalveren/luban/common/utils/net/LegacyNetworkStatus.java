package com.dalveren.luban.common.utils.net;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.luban.common.constant.NetworkStatus;
import com.dalveren.luban.common.utils.app.ContextExtKt;
import com.dalveren.luban.common.utils.context.AppContext;

import org.jetbrains.annotations.NotNull;

/**
 * Backend below API 24: reads the active NetworkInfo, again on each connectivity broadcast.
 */
public final class LegacyNetworkStatus implements NetworkStatusProvider {

  private final ConnectivityManager cm;
  private final NetworkStatusListener listener;
  private volatile NetworkStatus status;
  private volatile boolean reachable;

  public LegacyNetworkStatus(@NotNull ConnectivityManager cm, NetworkStatusListener listener) {
    this.cm = cm;
    this.listener = listener;
    refresh();
    if (AppContext.context != null) {
      ContextExtKt.registerReceiverCompat(AppContext.context,
          new NetworkMonitor.NetworkReceiver(this::refresh),
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  @NotNull
  @Override
  public NetworkStatus getStatus() {
    return status;
  }

  @Override
  public boolean isReachable() {
    return reachable;
  }

  @Override
  @SuppressWarnings("deprecation")
  public void refresh() {
    NetworkInfo info = cm.getActiveNetworkInfo();
    NetworkStatus newStatus;
    if (info == null || !info.isConnected()) {
      newStatus = NetworkStatus.NETWORK_STATUS_NOT_REACHABLE;
    } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
      newStatus = NetworkStatus.NETWORK_STATUS_WIFI;
    } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
      newStatus = NetworkStatus.NETWORK_STATUS_VPN;
    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
      newStatus = NetworkStatus.NETWORK_STATUS_DATA;
    } else {
      newStatus = NetworkStatus.NETWORK_STATUS_UNKNOWN;
    }
    boolean newReachable = newStatus != NetworkStatus.NETWORK_STATUS_NOT_REACHABLE;
    boolean changed = newStatus != status || newReachable != reachable;
    status = newStatus;
    reachable = newReachable;
    if (changed && listener != null) {
      listener.onStatusChanged(newReachable, newStatus);
    }
  }
}
