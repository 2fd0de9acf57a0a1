/*
 * Picks a network status source once, at construction, and forwards every query to it, turning
 * thrown errors into fixed answers. With no app context or no ConnectivityManager it uses
 * NoOpNetworkStatus. Otherwise it uses a callback-based provider on API level 24 and above and a
 * legacy provider below that, and both are given the listener.
 */
package com.dalveren.luban.common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.dalveren.luban.common.constant.NetworkStatus;
import com.dalveren.luban.common.utils.app.ContextExtKt;
import com.dalveren.luban.common.utils.context.AppContext;

import org.jetbrains.annotations.NotNull;

public final class ConnectivityNetworkStatus implements NetworkStatusProvider {

  @NotNull
  public final NetworkStatusProvider delegate;

  public ConnectivityNetworkStatus(NetworkStatusListener listener) {
    ConnectivityManager cm = null;
    Context context = AppContext.context;
    if (context != null) {
      cm = ContextExtKt.getConnectivityManager(context);
    }
    if (cm == null) {
      delegate = NoOpNetworkStatus.INSTANCE;
    } else {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 24) {
        delegate = new NetworkCallbackStatus(cm, listener);
      } else {
        delegate = new LegacyNetworkStatus(cm, listener);
      }
    }
  }

  @NotNull
  @Override
  public final NetworkStatus getStatus() {
    try {
      return delegate.getStatus();
    } catch (Throwable t) {
      // A failed status read reports not reachable, whereas a failed isReachable below reports
      // true.
      return NetworkStatus.NETWORK_STATUS_NOT_REACHABLE;
    }
  }

  @Override
  public final boolean isReachable() {
    try {
      return delegate.isReachable();
    } catch (Throwable t) {
      return true;
    }
  }

  @Override
  public final void refresh() {
    try {
      delegate.refresh();
    } catch (Throwable t) {
      // failures are ignored
    }
  }
}
