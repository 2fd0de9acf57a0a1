/*
 * Single-target ping trace used by detection: it runs a ping through the base class helpers and
 * wraps the output in a BaseTraceContainer marked as a traceroute entry.
 */
package com.dalveren.sz.networkmonitor.task;

import com.dalveren.sz.networkmonitor.ping.BaseTraceContainer;
import com.dalveren.sz.networkmonitor.ping.TraceResultListener;

public final class PingTask extends BaseTraceWithPingTask {

  public PingTask(TraceResultListener listener, String domain) {
    super(listener);
    this.domain = domain;
    // Hop limit of 64; when ttl has reached this value, the latency is parsed from the ping output
    // instead of taken from pingDelayMs.
    maxHops = 64;
  }

  @Override
  public final BaseTraceContainer traceHost(String host, PingAsyncTask task) {
    String content = null;
    try {
      content = runPing(host, task);
    } catch (Exception ignored) {
    }
    String resolve = parseSourceAddress(content);
    BaseTraceContainer container;
    // Output containing "100%" (as in 100% packet loss) without "exceed" builds a container with
    // the false flag and pingDelayMs; any other output builds one with the true flag.
    if (content.contains("100%") && !content.contains("exceed")) {
      container = new BaseTraceContainer("", resolve, pingDelayMs, false, content);
    } else {
      container = new BaseTraceContainer("", resolve, ttl == maxHops
              ? Float.parseFloat(parseLatency(content)) : pingDelayMs, true, content);
    }
    container.setIsTraceRoute(true);
    return container;
  }
}
