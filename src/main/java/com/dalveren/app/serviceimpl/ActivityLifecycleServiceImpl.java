/*
 * Bridges the shared lifecycle hook interface onto the app's lifecycle hub and activity stack.
 * Each pre-lifecycle callback loops over the hub's listener list and calls one listener method on
 * each listener. Foreground state comes from the hub's started counter, and the top activity and
 * activity finishing come from the stack manager. The hub is fetched once, when the object is
 * built, so the application and its user component must already exist at that point.
 */
package com.dalveren.app.serviceimpl;

import android.app.Activity;

import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixbevo.merge_common.services.ActivityLifecycleHook.ApplicationLifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ActivityLifecycleServiceImpl implements ActivityLifecycleHook {
    public final ActivityLifecycleHub lifecycleDispatcher = ShopeeApplication.getInstance().userComponent.activityLifecycleHub();

    @Override
    public final void onActivityPreCreated(@NotNull Activity activity) {
        // The listener list is a CopyOnWriteArrayList, so the loop walks a snapshot: listeners
        // added or removed during dispatch take effect on the next event and cannot cause a
        // ConcurrentModificationException.
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public final void onActivityPreStarted(@NotNull Activity activity) {
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public final void onActivityPreResumed(@NotNull Activity activity) {
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public final void onActivityPrePaused(@NotNull Activity activity) {
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public final void onActivityPreStopped(@NotNull Activity activity) {
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public final boolean isForeground() {
        // Foreground means the hub counts at least one started activity; a count of zero or below
        // reads as background.
        return this.lifecycleDispatcher.startedCount > 0;
    }

    @Override
    public final void onActivityPreDestroyed(@NotNull Activity activity) {
        for (ApplicationLifecycleListener listener : (CopyOnWriteArrayList<ApplicationLifecycleListener>) this.lifecycleDispatcher.listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public final Activity getCurrentActivity() {
        return ActivityStackManager2.getTopActivity();
    }

    @Override
    public final void registerCallbacks(@NotNull ActivityLifecycleHook.StartFunction startFn,
            @NotNull ActivityLifecycleHook.EndFunction endFn) {
        // The two hook functions are adapted to Kotlin Function1 predicates through method
        // references; the flag is passed as true and the last argument as null.
        ActivityStackManager2.finishActivitiesBetween((Function1<Activity, Boolean>) startFn::invoke,
                (Function1<Activity, Boolean>) endFn::invoke, true, null);
    }
}
