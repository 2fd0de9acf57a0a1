// Stand-in for Firebase Performance's remote config manager (com.google.firebase.perf.config
// .RemoteConfigManager): there is no Firebase here. b(manager, exception) is its fetch-failure
// listener's step: the failure is logged and the cached values stay in use.
package com.google.firebase.perf.config;

import android.util.Log;

public class RemoteConfigManager {
    public static void b(RemoteConfigManager manager, Exception exception) {
        Log.w("FirebasePerformance", "remote config fetch failed; cached values stay: " + exception);
    }
}
