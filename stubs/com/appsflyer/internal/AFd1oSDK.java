// Stand-in for the AppsFlyer SDK's shrunk internal task holder (com.appsflyer.internal.AFd1oSDK): the
// app posts c and d of one to run its queued steps. No attribution service is here, so the steps only log.
package com.appsflyer.internal;

import android.util.Log;

public class AFd1oSDK {
    private static final String TAG = "AppsFlyer";

    public static void c(AFd1oSDK task) {
        Log.d(TAG, "AFd1oSDK.c: no attribution service here");
    }

    public static void d(AFd1oSDK task) {
        Log.d(TAG, "AFd1oSDK.d: no attribution service here");
    }
}
