// Stand-in for Play services measurement (com.google.android.gms.internal.measurement.zzef), the
// measurement client behind FirebaseAnalytics. Analytics logs nothing here: it keeps the
// collection switch, the user id and user properties in memory and drops events.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class zzef {
    private final Map<String, Object> userProperties = new HashMap<>();
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private boolean enabled = true;
    private String userId;

    /** Logs an event (dropped: nothing is sent anywhere). */
    public void zzx(String name, Bundle params) {
    }

    /** Turns measurement collection on or off. */
    public synchronized void zzK(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the user id. */
    public synchronized void zzM(String userId) {
        this.userId = userId;
    }

    /** Sets a user property from an origin. */
    public synchronized void zzN(String origin, String name, Object value, boolean fromApp) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
