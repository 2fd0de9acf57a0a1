/*
 * Application-wide activity lifecycle hook that builds launch-time components once. When the first
 * activity created is not HomeActivity_, onActivityCreated calls buildComponents. That call posts
 * a frame callback on API 24 and above, touches the session, user and React components, and then
 * runs and clears every queued LaunchTask. After launched becomes true, later buildComponents
 * calls do nothing. The created, started and resumed callbacks are wrapped in Tracer spans.
 */
package com.dalveren.app.ui.home.native_home.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.camera.camera2.internal.compat.DispatchRunnable2;
import androidx.fragment.app.m;

import com.dalveren.app.application.ChoreographerHelper;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.monitor.trace.Tracer;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LaunchLifeCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared instance; registering it is left to the caller.
     */
    public static LaunchLifeCallback instance = new LaunchLifeCallback();

    @NotNull
    public final List<LaunchTask> pendingTasks;
    
    /**
     * Volatile so other threads see the flag once buildComponents has finished.
     */
    public volatile boolean launched;
    
    /**
     * Ensures only the very first created activity is inspected.
     */
    public boolean firstActivityHandled;

    public LaunchLifeCallback() {
        this.pendingTasks = m.e();
    }

    public final void buildComponents(int source) {
        if (!launched) {
            ChoreographerHelper choreographerHelper = new ChoreographerHelper();
            Context context = ShopeeApplication.getInstance();
            // The frame callback is posted only on API 24 and above; older devices skip it but
            // still build the components.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context applicationContext = context.getApplicationContext();
                ChoreographerHelper.FrameCallbackHelper.postFrameCallback(new DispatchRunnable2(6, choreographerHelper, applicationContext));
            }

            LLog.d("DaggerMgr", "buildComponentsAfterLaunch");
            // fail fast if one of these components is missing
            ShopeeApplication.getInstance().sessionHolder.getClass();
            ShopeeApplication.getInstance().userComponent.getClass();
            ReactManager.getInstance().getClass();
            // Tasks run in the list's iteration order on the calling thread, and each runs once
            // per successful build.
            Iterator<LaunchTask> iterator = this.pendingTasks.iterator();

            while(iterator.hasNext()) {
                iterator.next().execute();
            }

            this.pendingTasks.clear();
            // Set only after every task has run. If a task throws, the list is not cleared and
            // launched stays false, so a later call would run all queued tasks again.
            this.launched = true;
        }

    }

    @Override
    public final void onActivityCreated(
        @NotNull
      Activity activity,
        Bundle bundle) {
        String outerMethod = "onActivityCreated";
        String innerClass = "com/dalveren/app/ui/home/native_home/monitor/LaunchLifeCallback";
        String tag = "lifecycle";

        Tracer.begin(outerMethod, innerClass, tag);

        if (!firstActivityHandled) {
            // A first activity that is HomeActivity_ leaves component building to some other
            // caller of buildComponents; this callback never builds for it.
            if (!(activity instanceof HomeActivity_)) {
                buildComponents(1);
            }
            // Marked handled in both branches, so no later activity triggers a build from here.
            firstActivityHandled = true;
        }

        Tracer.end(outerMethod, innerClass, tag);
    }

    @Override
    public final void onActivityDestroyed(
        @NotNull
      Activity activity) {
    }

    @Override
    public final void onActivityPaused(
        @NotNull
      Activity activity) {
    }

    @Override
    public final void onActivityResumed(
        @NotNull
      Activity activity) {
        String outerMethod = "onActivityResumed";
        String innerClass = "com/dalveren/app/ui/home/native_home/monitor/LaunchLifeCallback";
        String tag = "lifecycle";

        // Opens and closes an empty trace span; resuming touches no state.
        Tracer.begin(outerMethod, innerClass, tag);

        Tracer.end(outerMethod, innerClass, tag);
    }

    @Override
    public final void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(
        @NotNull
      Activity activity) {
        String outerMethod = "onActivityStarted";
        String innerClass = "com/dalveren/app/ui/home/native_home/monitor/LaunchLifeCallback";
        String tag = "lifecycle";

        Tracer.begin(outerMethod, innerClass, tag);

        Tracer.end(outerMethod, innerClass, tag);
    }

    @Override
    public final void onActivityStopped(
        @NotNull
      Activity activity) {
    }
}
