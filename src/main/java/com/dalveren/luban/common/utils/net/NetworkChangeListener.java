/*
 * Callback for network changes, giving reachability together with the current status.
 */
package com.dalveren.luban.common.utils.net;

import com.dalveren.luban.common.constant.NetworkStatus;

import org.jetbrains.annotations.NotNull;

public interface NetworkChangeListener {

  void onNetworkChanged(boolean reachable, @NotNull NetworkStatus status);
}
