// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). Without
// Play services there is no push token: getToken() fails with SERVICE_NOT_AVAILABLE, and topic
// calls are kept locally. The short-named members are the SDK's internals that the code calls.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static volatile FirebaseMessaging instance;

    /** The Firebase app. */
    public final FirebaseApp a;
    /** The application context. */
    public final Context d;
    /** The auto-init setting. */
    public final AutoInit g;

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<>());

    FirebaseMessaging(FirebaseApp app) {
        this.a = app;
        this.d = app.getApplicationContext();
        this.g = new AutoInit(this);
    }

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            synchronized (FirebaseMessaging.class) {
                if (instance == null) {
                    instance = new FirebaseMessaging(FirebaseApp.getInstance());
                }
            }
        }
        return instance;
    }

    /** Blocking token fetch: no token without Play services. */
    public String a() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    /** Starts a token sync when one is needed: there is nothing to sync with here. */
    public void e() {
    }

    public Task<String> getToken() {
        try {
            return Tasks.forResult(a());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }

    public boolean isAutoInitEnabled() {
        synchronized (g) {
            g.a();
            return g.c != null ? g.c : a.isDataCollectionDefaultEnabled();
        }
    }

    public void setAutoInitEnabled(boolean enabled) {
        synchronized (g) {
            g.a();
            g.c = enabled;
        }
        if (enabled) {
            e();
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The auto-init setting: c is the explicit flag, null until one is set. */
    public static class AutoInit {
        public final FirebaseMessaging this$0;
        public Boolean c;
        private boolean initialized;

        AutoInit(FirebaseMessaging owner) {
            this.this$0 = owner;
        }

        /** Reads the stored flag once. */
        public synchronized void a() {
            if (initialized) {
                return;
            }
            initialized = true;
            android.content.SharedPreferences prefs =
                    this$0.d.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            if (prefs.contains("auto_init")) {
                c = prefs.getBoolean("auto_init", false);
            }
        }
    }
}
