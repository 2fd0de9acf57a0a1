/*
 * Singleton that owns the monitoring state and decides when a detection runs. The constructor
 * builds MonitorState over a FileConfigStore, the connectivity monitor and a load helper, and
 * subscribes a NetworkChangeHandler when detection is enabled. Network changes, foreground returns
 * and the periodic CheckTask all go through doFreqCheck. It skips work while the app is hidden,
 * too soon after the last modification, or while a detection is running; otherwise it submits a
 * NetworkDetectTask to a background pool. CheckTask reschedules itself on the main handler at the
 * model's interval.
 */
package com.dalveren.sz.networkmonitor;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.engine.LfTriggerCondition;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.api.FileConfigStore;
import com.dalveren.sz.networkmonitor.mng.MonitorState;
import com.dalveren.sz.networkmonitor.netchange.NetworkChangeMonitor;
import com.dalveren.sz.networkmonitor.task.NetworkDetectTask;
import com.dalveren.sz.networkmonitor.util.NetworkConfigHelper;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.util.concurrent.ThreadPoolExecutor;

public final class NetworkMonitorService {

    public static final class InstanceHolder {
        /**
         * The JVM builds this on the first access to InstanceHolder, which must come after
         * NetworkMonitorLibrary.appContext is set, because FileConfigStore reads it.
         */
        public static NetworkMonitorService instance = new NetworkMonitorService();
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LfTriggerCondition loadHelper;

    public NetworkChangeMonitor networkChangeMonitor;

    public MonitorState netDataManager;

    /**
     * volatile so that a value written by InitTask is visible to callbacks on other threads;
     * nothing here sets it back to false.
     */
    public volatile boolean initialized = false;

    public NetworkMonitorService() {
        netDataManager = new MonitorState(new FileConfigStore());
        networkChangeMonitor = new NetworkChangeMonitor();
        loadHelper = new LfTriggerCondition();
        //开始网络检测流程
        if (NetworkConfigHelper.isNetworkDetectEnabled()) {
            boolean enabled = NetworkConfigHelper.isNetworkDetectEnabled();
            NetworkLogger.logDebug("NetworkMonitorProvider", "startCheck enter " + enabled);
            if (enabled) {
                // This only adds the listener to the receiver; the receiver is registered with the
                // system later, in InitTask.
                networkChangeMonitor.receiver.listeners.add(new NetworkChangeHandler(this));
            }
        }
    }

    //定时触发检测流程的logic
    public final class CheckTask implements Runnable {


        @Override
        public final void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/sz/networkmonitor/InternalNetworkMonitorProvider$CheckTask", "runnable");
            }
            NetworkLogger.logDebug("NetworkMonitorProvider", "CheckTask enter");
            // Removing every pending callback on mainHandler drops any CheckTask already queued,
            // so only the one posted below remains and repeated runs do not stack.
            mainHandler.removeCallbacksAndMessages(null);
            doFreqCheck(NetworkMonitorService.this);
            // The interval is read on each run, so a model loaded meanwhile takes effect on the
            // next posting. Example: with no model, the next run comes 900000 ms (15 minutes)
            // later.
            mainHandler.postDelayed(new CheckTask(), (netDataManager.frequencyModel != null) ? netDataManager.frequencyModel.getTimeInterval(): 900000L);
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/sz/networkmonitor/InternalNetworkMonitorProvider$CheckTask", "runnable");
            }
        }
    }

    public static void doFreqCheck(NetworkMonitorService holder) {
        MonitorState state = holder.netDataManager;
        if (!state.enabled) {
            NetworkLogger.logDebug("NetworkMonitorProvider", "doFreqCheck while app is in hiding");
            return;
        }
        // With no model, lastModifyTime is 0, so dis is the full epoch time and far exceeds the
        // 600000 ms default minimum.
        long lastModifyTime = state.frequencyModel != null ? state.frequencyModel.getLastModifyTime() : 0L;
        long dis = System.currentTimeMillis() - lastModifyTime;
        NetworkLogger.logDebug("NetworkBusinessImpl", "executeFreqCheck dis=" + dis + "\uff0c"
                + (state.frequencyModel != null ? state.frequencyModel.getMinTimeInterval() : 600000L));
        // Runs when the minimum interval has passed and no detection is pending, or always on fast init
        boolean shouldExecute = dis >= (state.frequencyModel != null ? state.frequencyModel.getMinTimeInterval() : 600000L)
                && !state.running;
        // fastInit overrides both conditions, including the running flag.
        if (!shouldExecute && !NetworkMonitorLibrary.fastInit) {
            NetworkLogger.logDebug("NetworkMonitorProvider", "doFreqCheck check fail, no need to execute");
            return;
        }
        NetworkLogger.logDebug("NetworkMonitorProvider", "doFreqCheck start");
        // Detection runs on the pool returned by a_2.n(), off the caller's thread, which may be
        // the main thread.
        ThreadPoolExecutor analysisThreadPool = androidx.appcompat.a_2.n();
        ThreadPoolProxy.executeOn(new NetworkDetectTask(holder.netDataManager), analysisThreadPool);
    }
}
