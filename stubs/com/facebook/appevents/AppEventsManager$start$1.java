// Stand-in for the Facebook SDK's AppEventsManager start-up gate callback (its shrunk
// AppEventsManager$start$1, not served): told whether a gated app-events feature is on. The stand-in
// SDK has no such features to switch, so it only logs the answer.
package com.facebook.appevents;

import android.util.Log;

public final class AppEventsManager$start$1 {
    private AppEventsManager$start$1() {
    }

    public static void a(boolean enabled) {
        Log.d("AppEventsManager", "feature gate answered: " + enabled);
    }
}
