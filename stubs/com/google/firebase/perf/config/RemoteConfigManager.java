// Stand-in for Firebase Performance's remote config holder
// (com.google.firebase.perf.config.RemoteConfigManager): there is no Firebase Remote Config here,
// so a finished or failed fetch has no values to take over; it is logged.
package com.google.firebase.perf.config;

import android.util.Log;

public class RemoteConfigManager {

    /** A fetch-and-activate finished ([activated] tells whether new values came): logs only. */
    public static void a(RemoteConfigManager manager, Boolean activated) {
        Log.d("FirebasePerformance", "remote config fetched, activated: " + activated + "; no values to sync");
    }

    /** A fetch-and-activate failed: logs only (the defaults stay). */
    public static void b(RemoteConfigManager manager, Exception exception) {
        Log.d("FirebasePerformance", "remote config fetch failed: " + exception);
    }
}
