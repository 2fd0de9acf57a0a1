/*
 * Provider used when no ConnectivityManager is available: the status is always unknown,
 * reachability is always true and refresh does nothing. One shared instance serves every caller.
 */
package com.dalveren.luban.common.utils.net;

import com.dalveren.luban.common.constant.NetworkStatus;

import org.jetbrains.annotations.NotNull;

public final class NoOpNetworkStatus implements NetworkStatusProvider {

  @NotNull
  public static final NoOpNetworkStatus INSTANCE = new NoOpNetworkStatus();

  @NotNull
  @Override
  public final NetworkStatus getStatus() {
    return NetworkStatus.NETWORK_STATUS_UNKNOWN;
  }

  @Override
  public final boolean isReachable() {
    return true;
  }

  @Override
  public final void refresh() {
  }
}
