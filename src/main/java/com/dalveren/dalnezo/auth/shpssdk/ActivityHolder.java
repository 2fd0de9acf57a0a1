package com.dalveren.dalnezo.auth.shpssdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to an Activity.
 */
public final class ActivityHolder {
    /**
     * Weak, so keeping the Activity here does not stop a finished Activity from being collected.
     */
    public static WeakReference<Activity> activityRef;
}
