// Stand-in for Firebase Messaging's topics subscriber (shrunk to com.google.firebase.messaging.h0 in
// the app's code): h is the store of pending topic operations (a() gives the next, null when none),
// g whether a sync is scheduled or running, e(delay) a sync of the pending operations. Topics are
// kept locally by the FirebaseMessaging stand-in, so a sync only takes the pending operations off.
package com.google.firebase.messaging;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;

public class h0 {
    public static class a {
        final ArrayDeque<String> pending = new ArrayDeque<>();

        @Nullable
        public synchronized String a() {
            return pending.peek();
        }

        synchronized void b() {
            pending.poll();
        }
    }

    public final a h = new a();
    public boolean g;

    public void e(long delaySeconds) {
        synchronized (this) {
            g = true;
        }
        while (h.a() != null) {
            h.b();
        }
        synchronized (this) {
            g = false;
        }
    }
}
