/*
 * Tracks whether the app is in the foreground by counting started activities in
 * AppUtil.activeCount. A start that finds hasStarted false sets it and calls
 * EndpointInitializer.dispatchCallback; a stop that brings the count to zero schedules a check one
 * second later on the main handler, which clears hasStarted and calls dispatchBackgroundCallback
 * only if the process is not foreground by then. The created and resumed hooks only record trace
 * spans.
 */
package com.dalveren.sz.endpoint.endpointservice.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.EndpointInitializer;

import java.util.Objects;

public final class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        Tracer.begin("onActivityCreated", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
        Tracer.end("onActivityCreated", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
        Tracer.end("onActivityResumed", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
        AppUtil.activeCount.addAndGet(1);
        AppUtil.activeCount.get();
        // Only the change from false fires the callback, so further activities starting while
        // already in the foreground dispatch nothing.
        if (!AppUtil.hasStarted) {
            AppUtil.hasStarted = true;
            EndpointInitializer.dispatchCallback();
        }
        boolean started = AppUtil.hasStarted;
        Tracer.end("onActivityStarted", "com/dalveren/sz/endpoint/endpointservice/utils/EPAppUtil$1",
                "lifecycle");
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        AppUtil.activeCount.addAndGet(-1);
        Objects.toString(AppUtil.activeCount);
        if (AppUtil.activeCount.get() > 0) {
            return;
        }
        // Resets a count that went below zero, e.g. after a stop whose start was not counted, so
        // the next start brings it back to one.
        AppUtil.activeCount.set(0);
        //兜底延时判断是否在前台
        if (!AppUtil.hasStarted) {
            return;
        }
        // The one-second wait lets a quick switch between activities, or a return within that
        // time, pass without a background event; the runnable rechecks hasStarted so it does
        // nothing once the flag is already cleared.
        AppUtil.mainHandler.postDelayed(() -> {
            if (!AppUtil.isAppInBackground(activity) || !AppUtil.hasStarted) {
                return;
            }
            AppUtil.hasStarted = false;
            EndpointInitializer.dispatchBackgroundCallback();
        }, 1000L);
    }
}
