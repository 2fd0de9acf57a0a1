/*
 * Computes the wait before a TCP retry from retryCount and the limits in NetworkFactoryConfig.
 */
package com.renvemex.network.app.client;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.arch.network.factory.NetworkFactoryConfig;
import com.dalveren.libdeviceinfo.network.NetworkUtils2;

public final class TcpRetryPolicy {

  public boolean enabled;
  public int retryCount;
  public NetworkFactoryConfig config;
  public int retryIndex;

  public TcpRetryPolicy(NetworkFactoryConfig config) {
    this.config = config;
    this.enabled = true;
  }

  /**
   * @return duration that need to wait before retry
   */
  public int getRetryTimeout() {
    NetworkFactoryConfig config = this.config;
    int retryCount = this.retryCount;
    int timeout;
    if (NetworkUtils2.isNetworkConnected(config.context)) {
      int maxRetryCount = config.getRetryCount();
      // Clamping the count to the configured maximum first keeps the cube below from growing past
      // that limit.
      if (retryCount > maxRetryCount) {
        retryCount = maxRetryCount;
      }
      // The wait grows with the cube of the count: 0 gives 1000, 2 gives 8*300+1000 = 3400, and 3
      // gives 9100, before the maxRetryDelay cap applies.
      timeout = retryCount * retryCount * retryCount * 300 + 1000;
      int maxRetryDelay = config.maxRetryDelay;
      if (timeout > maxRetryDelay) {
        timeout = maxRetryDelay;
      }
      AppLogger.info("connection-tcp-retry: " + timeout);
    } else {
      // Without a connection the wait is a fixed 6000, ignoring both retryCount and the cap.
      timeout = 6000;
    }
    return timeout;
  }
}
