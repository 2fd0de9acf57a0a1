/*
 * Resolves one hostname to its first IP address and reports the outcome, the address and the
 * elapsed milliseconds to the callback exactly once. From Android Q on, DnsResolver queries the
 * active network without using the cache and answers asynchronously. Older versions block the
 * caller in InetAddress.getByName. A main-looper Timer2 reports failure after 10 seconds, and the
 * finished flag makes the first answer, error, exception or timeout the only report.
 */
package com.dalveren.sz.networkmonitor.ping;

import android.net.ConnectivityManager;
import android.net.DnsResolver;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.NetworkMonitorLibrary;
import com.dalveren.sz.networkmonitor.task.DnsDetectCallback;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.net.InetAddress;
import java.util.List;

public final class DnsExecuteTask {

  public DnsResultCallback callback;
  public Handler handler = new Handler(Looper.getMainLooper());
  public String ip = "";
  public float queryTimeMs;
  public Timer2 timer = new Timer2();

  /**
   * This flag is set on the first report and never cleared, so each instance serves one lookup and
   * a second executeDns produces no callback.
   */
  public boolean finished = false;

  public DnsExecuteTask(DnsDetectCallback callback) {
    this.callback = callback;
  }

  public final void executeDns(@NonNull final String hostname) {
    try {
      // The timer is armed before either branch starts, so a hang still ends in a failure report.
      handler.postDelayed(timer, 10000L);
      final long startTime = System.currentTimeMillis();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        NetworkLogger.logDebug("DnsExecuteTask", "executeDns on q above");
        final DnsResolver dnsResolver = DnsResolver.getInstance();
        final ConnectivityManager manager = (ConnectivityManager) NetworkMonitorLibrary.appContext.getSystemService("connectivity");
        final Network activeNetwork;
        // The active network comes from ConnectivityStateCallback when the proxy config is
        // enabled, and from ConnectivityManager otherwise.
        if (com.dalveren.app.asm.binder.ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
          activeNetwork = com.dalveren.app.asm.binder.ConnectivityStateCallback.fetchActiveNetwork(manager);
        } else {
          activeNetwork = manager.getActiveNetwork();
        }
        dnsResolver.query(
            activeNetwork,
            hostname,
            DnsResolver.FLAG_NO_CACHE_LOOKUP,
            androidx.appcompat.a_2.n(),
            null,
            new DnsResolver.Callback<List<InetAddress>>() {
              @Override
              public void onAnswer(@NonNull List<InetAddress> answer, int rcode) {

                NetworkLogger.logDebug("DnsExecuteTask", "executeDns onAnswer " + rcode);
                try {
                  List<InetAddress> lst = answer;

                  // Only the first address is reported, and an empty answer counts as failure
                  // whatever the rcode is.
                  if (lst != null && lst.size() > 0) {
                    InetAddress inetAddress = lst.get(0);
                    if (inetAddress != null) {
                      ip = inetAddress.getHostAddress();
                      long endTime = System.currentTimeMillis();
                      queryTimeMs = endTime - startTime;
                      NetworkLogger.logDebug("DnsExecuteTask", "time q is " + (endTime - startTime) + "," + ip);
                      notifyResult(ip, true);
                      return;
                    }
                  }
                  notifyResult("", false);
                } catch (Throwable e) {
                  notifyResult("", false);
                  NetworkLogger.logError(e, "");
                }
              }

              @Override
              public void onError(@NonNull DnsResolver.DnsException error) {
                NetworkLogger.logDebug("DnsExecuteTask", "executeDns onError " + error.code);
                notifyResult("", false);
              }
            }
        );
      } else {
        NetworkLogger.logDebug("DnsExecuteTask", "executeDns on q below");
        // This call blocks the calling thread; an unresolvable host throws, and the outer catch
        // turns that into a failure report.
        InetAddress address = InetAddress.getByName(hostname);

        ip = address.getHostAddress();
        long endTime = System.currentTimeMillis();
        queryTimeMs = endTime - startTime;
        NetworkLogger.logDebug("DnsExecuteTask", "time is " + (endTime - startTime) + "," + ip);
        notifyResult(ip, true);
      }
    } catch (Throwable e) {
      NetworkLogger.logException("", e);
      notifyResult("", false);
    }
  }

  /**
   * Synchronized because reports can come from the lookup path and from the main-thread timer. A
   * failure carries the queryTimeMs left from before, which is 0 on a fresh instance.
   */
  public final synchronized void notifyResult(String ip, boolean isSuccess) {
    if (!finished && null != callback) {
      ((DnsDetectCallback) callback).onParseFinish(isSuccess, ip, queryTimeMs);
      finished = true;
      // Clearing every callback on this main-looper handler cancels the pending timeout.
      handler.removeCallbacksAndMessages(null);
    }
  }

  /** Timeout guard: reports a failed lookup if no answer arrived in time. */
  public final class Timer2 implements Runnable {
    @Override
    public final void run() {
      Looper mainLooper = Looper.getMainLooper();
      // Tracing wraps the run only on the main looper, which is where this class's handler posts
      // it.
      final int isMainThread = mainLooper == Looper.myLooper() ? 1 : 0;
      if (isMainThread != 0) {
        Tracer.begin(
            "run", "com/dalveren/sz/networkmonitor/ping/DnsExecuteTask$Timer", "runnable");
      }
      notifyResult("", false);
      if (isMainThread != 0) {
        Tracer.end(
            "run", "com/dalveren/sz/networkmonitor/ping/DnsExecuteTask$Timer", "runnable");
      }
    }
  }

  public interface DnsResultCallback {
    void onParseFinish(boolean isSuccess, String host, float latency);
  }
}
