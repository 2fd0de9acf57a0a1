/*
 * Tracks application activity lifecycles to find the one in front. Each created activity gets a
 * record with a creation timestamp and a state, held in a WeakHashMap keyed by the activity.
 * Pause, resume and stop update the state and then recompute currentActivity as the resumed
 * activity created most recently. Activities created before this callback was registered have no
 * record, so their later events are ignored.
 */
package com.dalveren.design.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalveren.monitor.trace.Tracer;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null when no tracked activity is resumed.
     */
    public Activity currentActivity = null;
    public WeakHashMap activityRecords = new WeakHashMap();

    public enum ActivityState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED
    }

    /**
     * Scans every record and keeps the resumed one with the largest timestamp. With A created at
     * 1000 and B at 2000, both resumed, B wins; after B pauses, a rescan picks A. Because the
     * comparison is strict, equal timestamps keep whichever entry the map yields first.
     */
    public final void updateCurrentActivity() {
        this.currentActivity = null;
        long latestStartTime = -1;
        for (Map.Entry entry : (Set<Map.Entry>) this.activityRecords.entrySet()) {
            ActivityRecord activityRecord = (ActivityRecord) entry.getValue();
            if (activityRecord.state == ActivityState.RESUMED && activityRecord.startTimeMillis > latestStartTime) {
                this.currentActivity = (Activity) entry.getKey();
                latestStartTime = activityRecord.startTimeMillis;
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The begin and end calls bracket the method with matching name, class and category
        // strings.
        Tracer.begin("onActivityCreated", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
        this.activityRecords.put(activity, new ActivityRecord());
        Tracer.end("onActivityCreated", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // Removes the record without recomputing currentActivity.
        this.activityRecords.remove(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        ActivityRecord activityRecord = (ActivityRecord) this.activityRecords.get(activity);
        if (activityRecord != null) {
            activityRecord.state = ActivityState.PAUSED;
        }
        updateCurrentActivity();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
        ActivityRecord activityRecord = (ActivityRecord) this.activityRecords.get(activity);
        if (activityRecord != null) {
            activityRecord.state = ActivityState.RESUMED;
        }
        updateCurrentActivity();
        Tracer.end("onActivityResumed", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        // Unlike pause, resume and stop, this does not rescan for the current activity.
        Tracer.begin("onActivityStarted", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
        ActivityRecord activityRecord = (ActivityRecord) this.activityRecords.get(activity);
        if (activityRecord != null) {
            activityRecord.state = ActivityState.STARTED;
        }
        Tracer.end("onActivityStarted", "com/dalveren/design/toast/ActivityTracker", "lifecycle");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        ActivityRecord activityRecord = (ActivityRecord) this.activityRecords.get(activity);
        if (activityRecord != null) {
            activityRecord.state = ActivityState.STOPPED;
        }
        updateCurrentActivity();
    }

    public static final class ActivityRecord {
        /**
         * Set when the record is built in onActivityCreated, so activities are ordered by
         * creation, not by their latest start.
         */
        public long startTimeMillis = System.currentTimeMillis();
        public ActivityState state = ActivityState.CREATED;
    }
}
