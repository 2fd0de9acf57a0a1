/*
 * Common contract for network status sources: current status, reachability and a refresh request.
 */
package com.dalveren.luban.common.utils.net;

import com.dalveren.luban.common.constant.NetworkStatus;

import org.jetbrains.annotations.NotNull;

public interface NetworkStatusProvider {

  @NotNull NetworkStatus getStatus();

  boolean isReachable();

  void refresh();
}
