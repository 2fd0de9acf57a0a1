// Stand-in for the Facebook SDK's ActivityLifecycleTracker (com.facebook.appevents.internal, not
// served): d(enabled) is its codeless-events gate callback. The stand-in SDK has no codeless
// events, so it only logs the answer.
package com.facebook.appevents.internal;

import android.util.Log;

public final class ActivityLifecycleTracker {
    private ActivityLifecycleTracker() {
    }

    public static void d(boolean enabled) {
        Log.d("ActivityLifecycleTracker", "codeless events gate answered: " + enabled);
    }
}
