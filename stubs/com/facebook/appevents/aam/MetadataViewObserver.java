// Stand-in for the Facebook SDK's automatic advanced matching view observer
// (com.facebook.appevents.aam.MetadataViewObserver; the SDK is served by no registry here): the
// stand-in SDK has no advanced matching, so a view handed to it is only logged.
package com.facebook.appevents.aam;

import android.util.Log;
import android.view.View;

public final class MetadataViewObserver {
    /** Processes a view for advanced matching: only logged here. */
    public static void a(View view, MetadataViewObserver observer) {
        Log.d("MetadataViewObserver", "advanced matching is off in this build: " + view);
    }
}
