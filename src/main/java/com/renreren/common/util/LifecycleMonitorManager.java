/*
 * A process-wide singleton that tracks the app's activities and its foreground and background
 * switches once init has run. Activity callbacks keep `activityStack` as weak references with the
 * most recent activity at the head, and each tracked instance appears there at most once. Stopping
 * removes an activity unless it is on top, and getTopActivity returns the first live entry while
 * dropping cleared references. Process lifecycle ON_PAUSE and ON_RESUME notify every
 * BackgroundListener in `listeners`. Stack access synchronizes on `lock`, while listener iteration
 * synchronizes on the list itself.
 */
package com.renreren.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

/**
 * 监听App生命周期
 */
public class LifecycleMonitorManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * The holder idiom creates the instance when Holder is first used, and JVM class
     * initialization makes that creation thread-safe without extra locking.
     */
    public static final class Holder {
        public static final LifecycleMonitorManager INSTANCE = new LifecycleMonitorManager();
    }

    /**
     * Guards every read and write of activityStack, because lifecycle callbacks and getTopActivity
     * callers may run on different threads.
     */
    public final Object lock = new Object();

    private LifecycleMonitorManager() {
    }

    /**
     * Starts tracking: the activity callbacks on the application that RegionDiffApi.initSdk stored
     * in androidx.appcompat.c.h, and the process lifecycle for the background/foreground listeners (an
     * observer is added on the main thread, and the start-up task that calls this runs on a worker).
     */
    public final void init() {
        androidx.appcompat.c.h.registerActivityLifecycleCallbacks(this);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this));
    }

    /**
     * Returns null both for a null reference, such as peek on an empty stack, and for a referent
     * that has already been collected.
     */
    public static Activity getActivity(WeakReference<Activity> aRef) {
        return aRef == null ? null : aRef.get();
    }

    /**
     * Keyed by the activity's hashCode; this class only removes entries, in onActivityDestroyed.
     */
    public final SparseArray<String> activityNames = new SparseArray<>();

    public final void pushActivity(@NotNull Activity activity) {
        synchronized (lock) {
            if (shouldIgnore(activity)) {
                return;
            }

            // An activity already on top leaves the stack unchanged. Otherwise its older entries
            // are removed before the push, so with a stack of [B, A], resuming A gives [B] and
            // then [A, B].
            if (getActivity(activityStack.peek()) != activity) {
                Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
                while (iterator.hasNext()) {
                    if (getActivity(iterator.next()) == activity) {
                        iterator.remove();
                    }
                }
                activityStack.push(new WeakReference<>(activity));
            }
        }
    }

    /**
     * True means the activity is not tracked: everything outside com.renreren, plus the
     * com.renreren.paymentsdk.demo package. Classes under com.dalveren.react.sdk and com.ixbevo are
     * always tracked.
     */
    public static boolean shouldIgnore(Activity activity) {
        String name = activity.getClass().getName();

        if (name.startsWith("com.dalveren.react.sdk")) {
            return false;
        }
        if (name.startsWith("com.ixbevo")) {
            return false;
        }
        return !name.startsWith("com.renreren") || name.startsWith("com.renreren.paymentsdk.demo");
    }

    @Override
    public final void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
        // The Tracer begin and end calls bracket the push so its time is recorded under the
        // lifecycle category.
        Tracer.begin("onActivityCreated", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
        pushActivity(activity);
        Tracer.end("onActivityCreated", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Destroying an activity does not touch activityStack; a collected entry is pruned later
        // by getTopActivity.
        activityNames.remove(activity.hashCode());
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NotNull Activity activity) {
        Tracer.begin("onActivityResumed", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
        pushActivity(activity);
        Tracer.end("onActivityResumed", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Tracer.begin("onActivityStarted", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
        // This is checked before pushActivity, which repeats the check under the lock, so an
        // ignored activity never takes the lock here.
        if (shouldIgnore(activity)) {
            Tracer.end("onActivityStarted", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
            return;
        }

        pushActivity(activity);
        Tracer.end("onActivityStarted", "com/renreren/common/util/LifecycleMonitorManager", "lifecycle");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (shouldIgnore(activity)) {
            return;
        }
        synchronized (lock) {
            if (!shouldIgnore(activity)) {
                // A stopped activity that is on top keeps its entry, so the last visible activity
                // stays top while the app is in the background. With [B, A], stopping A gives [B],
                // and stopping B then leaves [B].
                if (getActivity(activityStack.peek()) != activity) {
                    Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
                    while (iterator.hasNext()) {
                        if (getActivity(iterator.next()) == activity) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    public final Activity getTopActivity() {
        synchronized (lock) {
            Logger2.debug("LifecycleMonitorManager", "TopActivity: " + activityStack);
            // The walk goes from the head, the most recent entry, removing cleared references
            // until a live activity is found, and returns null when none is left.
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = getActivity(iterator.next());
                if (activity != null) {
                    return activity;
                } else {
                    iterator.remove();
                }
            }
            return null;
        }
    }

    /**
     * LinkedList push and peek both work at the head, so the head is always the most recently
     * pushed activity.
     */
    public final LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    /**
     * A raw list cast to BackgroundListener on each event, so an entry of any other type throws
     * ClassCastException; it is guarded by its own monitor, not by `lock`.
     */
    public final ArrayList listeners = new ArrayList<>();

    /**
     * The same callback fires for both directions, with no argument telling which state the app
     * entered.
     */
    public interface BackgroundListener {

        /**
         * on background state changed.
         */
        void onStateChanged();
    }

    /**
     * ProcessLifecycleOwner dispatches ON_PAUSE shortly after the last activity pauses, not on
     * each switch between activities, so this reflects the whole app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onAppBackground() {
        Logger2.debug("LifecycleMonitorManager", "LifecycleChecker onAppBackground ON_PAUSE");
        synchronized (listeners) {
            Logger2.info("LifecycleMonitorManager", "on background");
            for (Object listener : listeners) {
                ((BackgroundListener) listener).onStateChanged();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onAppForeground() {
        Logger2.debug("test", "LifecycleChecker onAppForeground ON_RESUME");
        synchronized (listeners) {
            Logger2.info("LifecycleMonitorManager", "on foreground");
            for (Object listener : listeners) {
                ((BackgroundListener) listener).onStateChanged();
            }
        }
    }
}
