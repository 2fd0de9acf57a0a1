/*
 * Keeps a static stack of weak activity references and finishes or looks up activities by stack
 * index. finishActivitiesBetween turns two predicates into a half-open index range, and
 * finishActivitiesInRange finishes that range without animation; getTopActivity scans from the
 * end. An SdkHelper is built once, when the class loads.
 */
package com.dalveren.app.activity.stack;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.react.sdkv2.SdkHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ActivityStackManager2 {

    @NotNull
    public static final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    @NotNull
    public static final SdkHelper reactSdkManager;

    static {
        // The config is null if the application or its component is unset when the class loads,
        // and SdkHelper then receives null.
        CcmsConfigManager ccmsConfig;
        ShopeeApplication instance = ShopeeApplication.getInstance();
        AppUserComponent component2;
        if (instance != null && (component2 = instance.component) != null) {
            ccmsConfig = component2.getCcmsConfig();
        } else {
            ccmsConfig = null;
        }
        reactSdkManager = new SdkHelper(ccmsConfig);
    }

    /**
     * Finishes indexes from i up to i2, exclusive: with three entries, (1, 5) finishes 1 and 2 and
     * stops at the end. A negative i finishes nothing, because the loop test fails at once.
     */
    public static void finishActivitiesInRange(int i, int i2) {
        for (; i < i2 && i >= 0; i++) {
            if (i > activityStack.size() - 1) {
                break;
            }
            WeakReference<Activity> weakReference = activityStack.get(i);
            Activity activity = weakReference != null ? weakReference.get() : null;
            if (activity != null) {
                if (activity instanceof ReactActivity3) {
                    ((ReactActivity3) activity).toString();
                } else {
                    String.valueOf(activity);
                }
                // Passing zero for both animations closes the activity with no transition.
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities between the last one matching {@code function1} and the last one
     * matching {@code function12}; a missing bound is derived from the other one and {@code num}.
     */
    public static void finishActivitiesBetween(@NotNull Function1 function1, @NotNull Function1 function12, boolean z, Integer num) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        Integer startIndex = null;
        Integer endIndex = null;
        int index = 0;
        // Cleared entries still advance the index, which keeps it aligned with the stack positions
        // that finishActivitiesInRange reads.
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != null) {
                // A function1 match is never tested against function12. Once both bounds are set,
                // the first activity matching neither ends the scan: for [A, S, X, E, Y], with S
                // matching function1 and E matching function12, the bounds are 1 and 3.
                if ((Boolean) function1.invoke(activity)) {
                    startIndex = index;
                } else if ((Boolean) function12.invoke(activity)) {
                    endIndex = index;
                } else if (startIndex != null && endIndex != null) {
                    break;
                }
            }
            index++;
        }
        // num fills a missing bound: end 5 with num 2 gives start 3, while end 1 with num 3 gives
        // start -2, which finishes nothing.
        if (startIndex == null && endIndex != null && num != null) {
            startIndex = endIndex.intValue() - num.intValue();
        }
        if (endIndex == null && startIndex != null && num != null) {
            endIndex = num.intValue() + startIndex.intValue();
        }
        if (startIndex != null && endIndex != null) {
            // Since the end is exclusive, z adds the end activity: in the example above, z
            // finishes S, X and E instead of only S and X.
            if (z) {
                endIndex = endIndex.intValue() + 1;
            }
            if (startIndex.intValue() <= endIndex.intValue()) {
                finishActivitiesInRange(startIndex, endIndex);
            }
        }
    }

    /**
     * Falls back to whatever the bottom slot held, which may be a finishing activity or null, when
     * no live, unfinished activity exists; an empty stack gives null.
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        for (int i = activityStack.size() - 1; -1 < i; i--) {
            activity = activityStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return activity;
    }

    /** Weak reference that compares by the referenced activity. */
    public static final class ActivityRef extends WeakReference<Activity> {

        public ActivityRef(@NotNull Activity activity) {
            super(activity);
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof ActivityRef)) {
                return false;
            }
            // A cleared reference equals nothing, not even itself, and hashCode gives it 0.
            Activity activity = get();
            return activity != null ? activity.equals(((ActivityRef) o).get()) : false;
        }

        @Override
        public final int hashCode() {
            Object o = get();
            return o != null ? o.hashCode() : 0;
        }
    }
}
