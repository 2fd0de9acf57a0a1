// Stand-in for the Facebook SDK's on-device processing (com.facebook.appevents.ondeviceprocessing
// .OnDeviceProcessingManager): no on-device processing service runs here, so the install event is
// sent nowhere; the shrunk step `a` only records, in the named preferences, when the app's install
// ping was made, and the custom-event step `b` drops the event.
package com.facebook.appevents.ondeviceprocessing;

import android.content.Context;
import android.content.SharedPreferences;

public final class OnDeviceProcessingManager {

    private OnDeviceProcessingManager() {
    }

    /** The install-event step for applicationId: the first ping's time is kept in preferencesName. */
    public static void a(Context context, String applicationId, String preferencesName) {
        if (context == null || applicationId == null || preferencesName == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String pingKey = applicationId + "_install_ping";
        if (preferences.getLong(pingKey, 0L) == 0L) {
            preferences.edit().putLong(pingKey, System.currentTimeMillis()).apply();
        }
    }

    /** The custom-event step for applicationId: with no on-device processing service the event is dropped. */
    public static void b(String applicationId, com.facebook.appevents.AppEvent event) {
    }
}
