// Stand-in for the AppsFlyer SDK's entry (com.appsflyer.AppsFlyerLib): no attribution service here.
// The install id is made once and kept in the app's preferences (as the SDK keeps its own), the
// customer id and additional data are kept, and events are logged to logcat only.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "AF_INSTALLATION";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String customerUserId;
    private final Map<String, Object> additionalData = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The install id: the first call's time and a random number, kept for later calls. */
    public String getAppsFlyerUID(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (this) {
            String uid = prefs.getString(KEY_UID, null);
            if (uid == null) {
                long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
                uid = System.currentTimeMillis() + "-" + random;
                prefs.edit().putString(KEY_UID, uid).apply();
            }
            return uid;
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public void setAdditionalData(Map<String, ?> data) {
        synchronized (additionalData) {
            additionalData.clear();
            if (data != null) {
                additionalData.putAll(data);
            }
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
