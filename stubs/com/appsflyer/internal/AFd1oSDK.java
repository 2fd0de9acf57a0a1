// Stand-in for one of the AppsFlyer SDK's shrunk internal tasks (com.appsflyer.internal.AFd1oSDK):
// there is no attribution service here, so running a step of it only logs.
package com.appsflyer.internal;

import android.util.Log;

public class AFd1oSDK {
    private static final String TAG = "AppsFlyer";

    /** One step of the task, posted by the SDK's runnables; logs only. */
    public static void c(AFd1oSDK task) {
        Log.d(TAG, "task step c: no attribution service");
    }

    /** One step of the task, posted by the SDK's runnables; logs only. */
    public static void d(AFd1oSDK task) {
        Log.d(TAG, "task step d: no attribution service");
    }
}
