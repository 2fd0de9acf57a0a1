/*
 * Keeps the shared stack in ActivityStackManager2 in step with Android's activity callbacks: each
 * created activity is pushed as an ActivityRef, and each destroyed one is removed. Create, start
 * and resume are wrapped in Tracer begin and end calls under a lifecycle tag. Paused, stopped and
 * save-state callbacks do nothing.
 */
package com.dalveren.app.activity.stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalveren.monitor.trace.Tracer;

import org.jetbrains.annotations.NotNull;

public final class ActivityLifecycleTracker2 implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(@NotNull Activity activity, Bundle bundle) {
        String str = "onActivityCreated";
        String str2 = "lifecycle";
        Tracer.begin(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
        // New activities go on the end, so later-created ones sit at higher indexes, which
        // getTopActivity relies on when it scans from the end.
        ActivityStackManager2.activityStack.add(new ActivityStackManager2.ActivityRef(activity));
        Tracer.end(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
    }

    @Override
    public final void onActivityDestroyed(@NotNull Activity activity) {
        // A fresh ActivityRef finds the entry added at creation because ActivityRef equality
        // compares the referenced activities; remove drops only the first match.
        ActivityStackManager2.ActivityRef activityRef2 = new ActivityStackManager2.ActivityRef(activity);
        ActivityStackManager2.activityStack.remove(activityRef2);
    }

    @Override
    public final void onActivityPaused(@NotNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NotNull Activity activity) {
        String str = "onActivityResumed";
        String str2 = "lifecycle";
        Tracer.begin(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
        Tracer.end(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
    }

    @Override
    public final void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NotNull Activity activity) {
        String str = "onActivityStarted";
        String str2 = "lifecycle";
        Tracer.begin(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
        ActivityStackManager2.activityStack.size();
        Tracer.end(str, "com/dalveren/app/activity/stack/ActivityStackManager$init$1", str2);
    }

    @Override
    public final void onActivityStopped(@NotNull Activity activity) {
    }
}
