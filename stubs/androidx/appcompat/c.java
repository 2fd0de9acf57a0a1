// Stand-in for the app's JSON helper that its shrinker placed in AppCompat's package
// (androidx.appcompat.c): i(json, type) parses with Gson and gives null for empty or unparsable
// input; l() tells whether Google Play services can be used (GCM push, GMS location); h holds the
// application (RegionDiffApi.initSdk stores it before the login SDK starts).
package androidx.appcompat;

import android.app.ActivityThread;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.gson.Gson;

public final class c {

    private static final Gson GSON = new Gson();

    /** The running application; null until RegionDiffApi.initSdk has run. */
    public static android.app.Application h;

    public c() {
    }

    /** Whether Google Play services are available to this app. */
    public static boolean l() {
        Context context = ActivityThread.currentApplication();
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                        == ConnectionResult.SUCCESS;
    }

    public static Object i(String json, Class<?> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable t) {
            return null;
        }
    }
}
