/*
 * Starts network monitoring when detection is enabled; NetworkMonitorProvider posts it to the main
 * looper with a delay. It marks the shared NetworkMonitorService singleton initialized. The first
 * time the service's MonitorState is seen uninitialized, it also submits a NetInitialTask, built
 * with a callback over that state and a ConfigRefresher, and registers the connectivity receiver
 * on the application context. Tracer begin and end bracket the work only when it runs on the main
 * looper.
 */
package com.dalveren.sz.networkmonitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.mng.MonitorState;
import com.dalveren.sz.networkmonitor.mng.NetworkTaskCallback;
import com.dalveren.sz.networkmonitor.netchange.NetworkChangeMonitor;
import com.dalveren.sz.networkmonitor.task.NetInitialTask;
import com.dalveren.sz.networkmonitor.util.NetworkConfigHelper;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.util.concurrent.ThreadPoolExecutor;

public final class InitTask implements Runnable {

    @Override
    public final void run() {
        // The same flag guards the matching end call at the bottom, so begin and end stay paired.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/sz/networkmonitor/NetworkMonitorLibrary$1", "runnable");
        }
        // When detection is disabled the task only traces: InstanceHolder is not touched here, so
        // the singleton is not built by this path.
        if (NetworkConfigHelper.isNetworkDetectEnabled()) {
            NetworkMonitorService service = NetworkMonitorService.InstanceHolder.instance;
            NetworkLogger.logDebug("NetworkMonitorProvider", "init");
            // Set before the once-only setup below, so from here on network-change and foreground
            // events reach doFreqCheck.
            service.initialized = true;
            MonitorState state = service.netDataManager;
            NetworkChangeMonitor networkChangeMonitor = service.networkChangeMonitor;
            ConfigRefresher refresher = new ConfigRefresher(service);
            // serviceInitialized makes the worker submission and receiver registration happen at
            // most once per MonitorState, so a second run of this task cannot register the same
            // receiver twice.
            if (!state.serviceInitialized && NetworkConfigHelper.isNetworkDetectEnabled()) {
                NetworkLogger.logDebug("NetworkBusinessImpl", "initNetWorkService start");
                state.serviceInitialized = true;
                // The init task runs on the executor returned by a_2.d(), off the main thread. The
                // refresher's scheduleConfigUpdate posts the periodic CheckTask on the service's
                // handler.
                ThreadPoolExecutor executor = androidx.appcompat.a_2.d();
                ThreadPoolProxy.executeOn(new NetInitialTask(state.api,
                        new NetworkTaskCallback(state), refresher), executor);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The filter always holds one action, so the flag passed is always 2 (exported).
                // Registered on the application context so the receiver outlives any activity. The
                // platform call that ContextCompat.registerReceiver makes (androidx.core 1.6 here
                // has no such helper): flags exist from Android 13 on.
                Context context = NetworkMonitorLibrary.appContext.getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(networkChangeMonitor.receiver, filter, filter.countActions() > 0 ? 2 : 4);
                } else {
                    context.registerReceiver(networkChangeMonitor.receiver, filter);
                }
            }
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/sz/networkmonitor/NetworkMonitorLibrary$1", "runnable");
        }
    }
}
