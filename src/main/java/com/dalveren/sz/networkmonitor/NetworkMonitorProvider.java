/*
 * Hooks network monitoring into the app lifecycle. On SDK init it stores the application context
 * once and sets up logging and tracking. When detection is enabled it publishes a LibraryHolder
 * over the service singleton, then posts InitTask to the main looper. The foreground and
 * background callbacks toggle MonitorState.enabled, which doFreqCheck reads, and a foreground
 * return also requests a check once the service is initialized. It also supplies the React package
 * for the monitor.
 */
package com.dalveren.sz.networkmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.android.react.maps.NetworkMonitorPackage;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.dalveren.base.AppInitializer;
import com.dalveren.base.app.AppLifecycleCallback;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.networkmonitor.util.NetworkConfigHelper;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;
import com.dalveren.sz.ssztracking.SSZTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NetworkMonitorProvider extends AppInitializer implements ReactPackageProvider, ShopeeSdkInitListener, AppLifecycleCallback {
    @Override
    public void onPostLaunchTask() {

    }

    public void onPerformHeavyInitializationTask() {

    }

    @Override
    public void onWarmUpHeavyObjects() {

    }

    @Override
    public void onShopeeSdkInit() {
        Context app = this.app;
        Context appContext = NetworkMonitorLibrary.appContext;
        synchronized (NetworkMonitorLibrary.class) {
            try {
                // The null test under the class lock makes setup run only on the first call.
                // appContext must be set before InstanceHolder is touched below, because the
                // service's FileConfigStore reads it during construction.
                if (NetworkMonitorLibrary.appContext == null) {
                    NetworkMonitorLibrary.appContext = app.getApplicationContext();
                    SZLogger.setContext(app);
                    NetworkLogger.logDebug("NetworkMonitorLibrary", "initWith");
                    SSZTracker.init(app);
                    if (NetworkConfigHelper.isNetworkDetectEnabled()) {
                        // The first access to InstanceHolder builds the singleton. When detection
                        // is off no listener is set, so the foreground and background callbacks do
                        // nothing.
                        NetworkMonitorLibrary.listener = new LibraryHolder(NetworkMonitorService.InstanceHolder.instance);
                    }
                    //启动检测流程
                    Handler handler = new Handler(Looper.getMainLooper());
                    // fastInit cuts the delay from 6000 ms to 100 ms; the task runs on the main
                    // thread.
                    handler.postDelayed(new InitTask(), NetworkMonitorLibrary.fastInit ? 100 : 6000);
                }
            } catch (Throwable t) {
                // Failures are only logged. If appContext was already assigned, a later call skips
                // the whole block.
                NetworkLogger.logError(t, "initWith exception");
            }
        }
    }

    @Override
    public void onHomePageRendered() {

    }

    @NotNull
    @Override
    public List<ReactPackage> provideReactPackages() {
        return new ArrayList<>(Arrays.asList(
                new NetworkMonitorPackage()
        ));
    }

    @Override
    public void onAppInForeground() {
        if (NetworkMonitorLibrary.listener != null) {
            FLog.d("NetworkMonitorLibrary", "onAppInForeground in NetworkMonitorLibrary");
            // The cast holds because LibraryHolder is the only listener type this code assigns.
            LibraryHolder holder = (LibraryHolder) NetworkMonitorLibrary.listener;
            NetworkLogger.logDebug("NetworkMonitorProvider", "onAppBack enters");
            NetworkMonitorService service = holder.service;
            // Set before the initialized test, so the state reflects foreground even when no check
            // runs here.
            service.netDataManager.enabled = true;
            if (!service.initialized) {
                NetworkLogger.logDebug("NetworkMonitorProvider", "onAppBack but service not init");
            } else {
                NetworkMonitorService.doFreqCheck(holder.service);
            }
        }
    }

    @Override
    public void onAppInBackground() {
        if (NetworkMonitorLibrary.listener != null) {
            FLog.d("NetworkMonitorLibrary", "onAppInBackground in NetworkMonitorLibrary");
            ((LibraryHolder) NetworkMonitorLibrary.listener).service.netDataManager.enabled = false;
            NetworkLogger.logDebug("NetworkMonitorProvider", "onAppHide enters");
        }
    }
}
