// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): one instance
// per process over a measurement client that logs nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    public final zzef a;

    private FirebaseAnalytics(zzef client) {
        this.a = client;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(new zzef());
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.zzx(name, params);
    }

    public void setUserId(String id) {
        a.zzM(id);
    }

    public void setUserProperty(String name, String value) {
        a.zzN(null, name, value, false);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        a.zzK(enabled);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(a.getAppInstanceId());
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SIGN_UP = "sign_up";

        protected Event() {
        }
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String METHOD = "method";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
        public static final String VALUE = "value";

        protected Param() {
        }
    }
}
