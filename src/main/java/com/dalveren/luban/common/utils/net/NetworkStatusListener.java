package com.dalveren.luban.common.utils.net;

import com.dalveren.luban.common.constant.NetworkStatus;

import org.jetbrains.annotations.NotNull;

/**
 * Told by a backend of ConnectivityNetworkStatus each time the reachability or status changes.
 */
public interface NetworkStatusListener {

  void onStatusChanged(boolean reachable, @NotNull NetworkStatus status);
}
