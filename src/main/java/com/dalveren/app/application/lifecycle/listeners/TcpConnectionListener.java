/*
 * Disconnects the Spp_Noti TCP connection when the application is destroyed, choosing by region
 * between disconnecting at once, disconnecting only when a config flag allows, and disconnecting
 * after a delay. The isForeground flag links the callbacks: onApplicationDestroyed sets it true,
 * onAppForeground sets it false, and run disconnects only if it is still true when the delayed
 * post fires.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixbevo.merge_common.utils.EnvUtils;
import com.dalveren.monitor.trace.Tracer;
import app.text.SpanTextFormatter;

public final class TcpConnectionListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook implements Runnable {
    public boolean isForeground = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean useLongDelay = false;

    @Override // com.ixbevo.merge_common.services.ActivityLifecycleHook.NoOpActivityLifecycleHook
    public final void onAppForeground(ShopeeApplication shopeeApplication, Activity activity) {
        // Clearing the flag and removing this runnable from the handler both stop a delayed
        // disconnect scheduled on destroy from taking effect.
        this.isForeground = false;
        this.handler.removeCallbacks(this);
        ThreadManager.getInstance().post(new TcpConnectionTask());
    }

    @Override // com.ixbevo.merge_common.services.ActivityLifecycleHook.NoOpActivityLifecycleHook
    public final void onApplicationDestroyed(ShopeeApplication shopeeApplication, Activity activity) {
        this.isForeground = true;
        // On the Indonesia path the disconnect is deferred through run, and only when
        // isSppAuthenticated returns true; otherwise nothing is disconnected.
        if (EnvUtils.isIndonesia()) {
            kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
            if (SpanTextFormatter.isSppAuthenticated()) {
                Handler handler = this.handler;
                ShopeeApplication.getInstance();
                // The delay is 60000 ms when useLongDelay is set and 3000 ms otherwise; the flag
                // is cleared so only one destroy uses the long delay.
                int i = this.useLongDelay ? 60000 : 3000;
                this.useLongDelay = false;
                handler.postDelayed(this, i);
                return;
            }
            return;
        }
        // Malaysia and Brazil disconnect at once only when the CCMS boolean
        // disconnect_tcp_in_background is true, default false; every other region disconnects at
        // once.
        if (EnvUtils.isMalaysia() || EnvUtils.isBrazil()) {
            if (ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBooleanConfig("spp_network-android", "disconnect_tcp_in_background", false)) {
                ThreadManager.getInstance().post(new TcpDisconnectTask());
                return;
            }
            return;
        }
        ThreadManager.getInstance().post(new TcpDisconnectTask());
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        // Tracing wraps the run only on the main thread, which is where the main-looper handler
        // delivers it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            z = true;
        }
        if (z) {
            Tracer.begin("run", "com/dalveren/app/application/lifecycle/listeners/TcpConnectionListener", "runnable");
        }
        if (this.isForeground) {
            ThreadManager.getInstance().post(new TcpDisconnectTask());
        }
        if (z) {
            Tracer.end("run", "com/dalveren/app/application/lifecycle/listeners/TcpConnectionListener", "runnable");
        }
    }
}
