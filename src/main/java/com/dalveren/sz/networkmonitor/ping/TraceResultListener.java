/*
 * Callback that learns whether a trace succeeded and receives the list of per-host results.
 */
package com.dalveren.sz.networkmonitor.ping;

import java.util.concurrent.CopyOnWriteArrayList;

public interface TraceResultListener {

  void onResult(boolean success, CopyOnWriteArrayList<BaseTraceContainer> containers);
}
