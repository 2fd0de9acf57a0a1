/*
 * Callback that learns whether the network is connected after each connectivity broadcast.
 */
package com.dalveren.sz.networkmonitor.netchange;

public interface NetworkChangeListener {
  void onNetworkChange(boolean available);
}
