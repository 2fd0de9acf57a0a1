/*
 * Ends the process after the app has stayed in the background for a configured time. Going to
 * background records a timestamp and posts killTask on a main-looper handler after the configured
 * delay. killTask posts a kill signal on the UI bus and schedules exitTask five seconds later, and
 * exitTask calls System.exit. Coming back to foreground clears the timestamp and cancels both
 * tasks, and each task checks the timestamp again before acting.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.monitor.trace.Tracer;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

public final class AppDismissListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    /**
     * Background entry time from currentUnixTime. A value of 0 means the app is in the foreground
     * or has never gone to background, and both tasks do nothing while it is 0.
     */
    public int resumeTime = 0;

    public AppDismissListener() {
    }

    @Override
    public void onApplicationCreated(ShopeeApplication application, Activity activity) {
        // Clearing the timestamp and removing both callbacks abandons any shutdown already
        // scheduled when the app returns.
        this.resumeTime = 0;
        this.handler.removeCallbacks(this.killTask);
        this.handler.removeCallbacks(this.exitTask);
    }

    @Override
    public void onApplicationDestroyed(ShopeeApplication application, Activity activity) {
        this.resumeTime = CountryDateFormats.currentUnixTime();
        // The config value is multiplied by 1000 for postDelayed's milliseconds, so 60 gives 60000
        // ms. A value of 0 or less schedules nothing.
        long selfKillInterval = ShopeeApplication.getInstance().userComponent.getAppConfig().selfKillInterval();
        if (selfKillInterval > 0L) {
            this.handler.postDelayed(this.killTask, selfKillInterval * 1000L);
        }

    }

    public Runnable killTask = new Runnable() {
        @Override
        public void run() {
            // Trace markers wrap the body only when it runs on the main looper.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/app/application/lifecycle/listeners/AppDismissListener$1", "runnable");
            }
            // Acts only once the app has stayed in the background for more than 10 seconds.
            if (AppDismissListener.this.resumeTime != 0 && CountryDateFormats.currentUnixTime() - AppDismissListener.this.resumeTime > 10) {
                EventBus.post("ACTIVITY_KILL_SIGNAL", new BusEvent(), EventBus.BusType.UI_BUS);
                // UI subscribers get five seconds after the kill signal before exitTask ends the
                // process.
                AppDismissListener.this.handler.postDelayed(AppDismissListener.this.exitTask, 5000L);
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/app/application/lifecycle/listeners/AppDismissListener$1", "runnable");
            }
        }
    };
    public Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/app/application/lifecycle/listeners/AppDismissListener$2", "runnable");
            }
            // The same condition is checked again, so the process exits only if the app is still
            // in the background after the five-second wait.
            if (AppDismissListener.this.resumeTime != 0 && CountryDateFormats.currentUnixTime() - AppDismissListener.this.resumeTime > 10) {
                System.exit(0);
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/app/application/lifecycle/listeners/AppDismissListener$2", "runnable");
            }
        }
    };
    /**
     * Uses the main looper, so both tasks run on the main thread, and removeCallbacks in
     * onApplicationCreated cancels these same Runnable instances.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
}
