/*
 * Config callback for the initial network task that holds the shared MonitorState it was built
 * with.
 */
package com.dalveren.sz.networkmonitor.mng;

import com.dalveren.sz.networkmonitor.task.NetInitialTask;

public final class NetworkTaskCallback implements NetInitialTask.ConfigCallback {

  public final MonitorState state;

  public NetworkTaskCallback(MonitorState state) {
    this.state = state;
  }
}
