/*
 * Tracks recently created or started activities in one static map of weak references that the
 * lifecycle callbacks update: creation and start add an entry, destruction removes it. Entries are
 * keyed by the activity's hash code, and the map is capped so stale entries fall off.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityRefTracker extends ActivityLifecycleHook.NoOpActivityLifecycleHook {

    // Keeps weak references to the three most recently seen activities, keyed by hash code.
    @NotNull
    public static final LinkedHashMap<Integer, WeakReference<Activity>> activityRefs = new LinkedHashMap<Integer, WeakReference<Activity>>(3, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(@Nullable Map.Entry<Integer, WeakReference<Activity>> eldest) {
            // Runs after each put: when a fourth entry arrives, the eldest in insertion order is
            // dropped. For example, adding keys A, B and C and then D leaves B, C and D.
            return size() > 3;
        }
    };

    @NotNull
    public static final ActivityRefTracker INSTANCE = new ActivityRefTracker();

    @Override
    public void onActivityCreated(@NotNull Activity activity) {
        activityRefs.put(activity.hashCode(), new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        activityRefs.remove(activity.hashCode());
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        // Access order is false, so a plain put on an existing key would keep its old position.
        // Removing it first and then putting it again moves a restarted activity to the newest
        // slot, so it is the last to be evicted.
        activityRefs.remove(activity.hashCode());
        activityRefs.put(activity.hashCode(), new WeakReference<>(activity));
    }
}
