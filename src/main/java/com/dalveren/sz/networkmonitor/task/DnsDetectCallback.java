/*
 * Handles the end of a DNS resolution step. When resolution succeeds, it pings the resolved host
 * three times to get an average round-trip delay, then passes that delay to the owning
 * NetworkDetectTask through executeReport. The detect model's flags choose what happens next. With
 * neither MTR nor detection on, the report is sent at once with no trace data. Otherwise an MTR
 * trace, a ping trace, or both (both whenever fastInit is set) run on the shared executor, and
 * each one reports when it finishes. A failed resolution does nothing.
 */
package com.dalveren.sz.networkmonitor.task;

import androidx.appcompat.SZThreadPools;

import com.dalveren.sz.networkmonitor.NetworkMonitorLibrary;
import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.networkmonitor.mng.MonitorState;
import com.dalveren.sz.networkmonitor.ping.BaseTraceContainer;
import com.dalveren.sz.networkmonitor.ping.DnsExecuteTask;
import com.dalveren.sz.networkmonitor.ping.TraceResultListener;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DnsDetectCallback implements DnsExecuteTask.DnsResultCallback {
  public final NetworkDetectResModel detectModel;
  public final String taskId;
  public final NetworkDetectTask owner;

  public DnsDetectCallback(
      NetworkDetectResModel detectModel, NetworkDetectTask detectTask, String taskId) {
    this.owner = detectTask;
    this.taskId = taskId;
    this.detectModel = detectModel;
  }

  @Override
  public final void onParseFinish(
      final boolean isSuccess, final String host, final float latency) {
    NetworkLogger.logDebug(
        "NetworkDetectTask", "onParseFinish " + isSuccess + "," + host + "," + latency + "," + this.taskId);
    if (isSuccess) {
      // Fallback delay that is reported when the ping fails or its output has no line containing
      // "avg".
      long delay = 100;
      Process process = null;
      try {
        String url = "ping -c 3 " + host;
        NetworkLogger.logDebug("PingTask", "pingUrl " + url);
        // A host beginning with "-" would be read by ping as an option, so it is rejected along
        // with null and empty hosts; the exception is caught below and the fallback delay is kept.
        if (host == null || host.isEmpty() || host.startsWith("-")) {
          throw new IllegalArgumentException("invalid host");
        }
        Runtime runtime = Runtime.getRuntime();
        // Arguments are passed as an array, so the host stays one argument and is not split or
        // interpreted by a shell.
        process = runtime.exec(new String[] {"ping", "-c", "3", host});

        InputStreamReader inputStreamReaderr = new InputStreamReader(process.getInputStream());
        BufferedReader bufferedReader = new BufferedReader(inputStreamReaderr);
        String temp = null;
        String match = "avg";
        while ((temp = bufferedReader.readLine()) != null) {
          if (temp.contains(match)) {
            // For a summary line such as "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.000 ms",
            // searching for "/" from index 20 skips the slashes in the label and finds the one
            // after the min value (index 29). The next "." ends the integer part of avg, so lon is
            // "20" and fractional milliseconds are dropped.
            int indexOfStart = temp.indexOf("/", 20);
            int indexOfLast = temp.indexOf(".", indexOfStart);
            String lon = temp.substring(indexOfStart + 1, indexOfLast);
            NetworkLogger.logDebug("PingTask", "pingUrl 延迟:" + lon);
            delay = Long.parseLong(lon);
            break;
          }
        }
      } catch (Throwable e) {
        final Throwable throwable = new Throwable("url " + host, e);
        NetworkLogger.logError(throwable, "pingUrl error");
      } finally {
        // Destroying the process also stops ping when the loop breaks early or the read throws, so
        // no child process is left running.
        if (process != null) {
          process.destroy();
        }
      }

      NetworkLogger.logDebug("NetworkDetectTask", "NetworkDetectTask execute " + delay + "," + this.detectModel.isStart_detect());
      // Immediate report with no trace containers when no follow-up trace is configured.
      if (!(this.detectModel.isStart_mtr()) && !(this.detectModel.isStart_detect())) {
        NetworkDetectTask.executeReport(owner, this.taskId, delay, null, host, latency);
      }
      if (this.detectModel.isStart_mtr() || NetworkMonitorLibrary.fastInit) {
        // Copy of delay for the anonymous listener, which can capture only effectively final
        // locals.
        final long d = delay;
        MonitorState manager = owner.manager;
        // The MTR count comes from the manager's frequency model and defaults to 10 when none is
        // loaded; the listener reports the trace result together with the ping delay and DNS
        // latency.
        MtrWithPingTask mtrWithPingTask = new MtrWithPingTask(new TraceResultListener() {
          @Override
          public void onResult(boolean isTraceSuccess, CopyOnWriteArrayList<BaseTraceContainer>  traceContainers) {
            NetworkLogger.logDebug("NetworkDetectTask", "NetworkDetectTask onTraceFinish " + isTraceSuccess + "," + taskId);
            NetworkDetectTask.executeReport(owner, taskId, d, traceContainers, host, latency);
          }
        }, host, manager.frequencyModel != null ? manager.frequencyModel.getMtrCount() : 10);
        mtrWithPingTask.new PingAsyncTask().executeOnExecutor(SZThreadPools.getExecutor());
      }
      // Can run alongside the MTR branch, in which case executeReport is called once for each
      // finished trace.
      if (this.detectModel.isStart_detect() || NetworkMonitorLibrary.fastInit) {
        final long d = delay;
        PingTask pingTask = new PingTask(new TraceResultListener() {
          @Override
          public void onResult(boolean isTraceSuccess, CopyOnWriteArrayList<BaseTraceContainer>  traceContainers) {
            NetworkLogger.logDebug("NetworkDetectTask", "NetworkDetectTask onTraceFinish " + isTraceSuccess + "," + taskId);
            NetworkDetectTask.executeReport(owner, taskId, d, traceContainers, host, latency);
          }
        }, host);
        pingTask.new PingAsyncTask().executeOnExecutor(SZThreadPools.getExecutor());
      }
    }
  }
}
