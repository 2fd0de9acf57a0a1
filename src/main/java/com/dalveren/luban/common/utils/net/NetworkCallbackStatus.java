package com.dalveren.luban.common.utils.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dalveren.luban.common.constant.NetworkStatus;

import org.jetbrains.annotations.NotNull;

/**
 * Backend for API 24 and above: follows the default network through a NetworkCallback.
 */
public final class NetworkCallbackStatus extends ConnectivityManager.NetworkCallback implements NetworkStatusProvider {

  private final ConnectivityManager cm;
  private final NetworkStatusListener listener;
  private volatile NetworkStatus status;
  private volatile boolean reachable;

  public NetworkCallbackStatus(@NotNull ConnectivityManager cm, NetworkStatusListener listener) {
    this.cm = cm;
    this.listener = listener;
    refresh();
    try {
      cm.registerDefaultNetworkCallback(this);
    } catch (Throwable t) {
      // without the callback, refresh() keeps the status current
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
  public void refresh() {
    update(cm.getNetworkCapabilities(cm.getActiveNetwork()));
  }

  @Override
  public void onCapabilitiesChanged(@NotNull Network network, @NotNull NetworkCapabilities capabilities) {
    update(capabilities);
  }

  @Override
  public void onLost(@NotNull Network network) {
    update(null);
  }

  private void update(NetworkCapabilities caps) {
    NetworkStatus newStatus;
    if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
      newStatus = NetworkStatus.NETWORK_STATUS_NOT_REACHABLE;
    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
      newStatus = NetworkStatus.NETWORK_STATUS_VPN;
    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
      newStatus = NetworkStatus.NETWORK_STATUS_WIFI;
    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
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
