/*
 * Broadcast receiver that, on each broadcast, checks once whether the device is connected and
 * passes that one result to every non-null listener in its list, all inside a Tracer begin/end
 * pair.
 */
package com.dalveren.sz.networkmonitor.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.util.ArrayList;

public final class NetworkStateReceiver extends BroadcastReceiver {

  /**
   * onReceive iterates this list directly, so a listener must not add or remove entries from
   * inside onNetworkChange.
   */
  public ArrayList<NetworkChangeListener> listeners;

  public NetworkStateReceiver() {
    this.listeners = new ArrayList<>();
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Tracer.begin(
        "onReceive", "com/dalveren/sz/networkmonitor/netchange/NetworkStateReceiver", "broadcast");
    // The state is read once per broadcast, so every listener in one pass sees the same value.
    boolean available = com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils.isNetworkConnected();
    NetworkLogger.logDebug("NetworkStateReceiver", "onReceive " + available);

    for (NetworkChangeListener listener: this.listeners) {
      if (listener != null) {
        listener.onNetworkChange(available);
      }
    }
    Tracer.end(
        "onReceive", "com/dalveren/sz/networkmonitor/netchange/NetworkStateReceiver", "broadcast");
  }
}
