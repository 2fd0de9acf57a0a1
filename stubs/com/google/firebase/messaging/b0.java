// Stand-in for Firebase Messaging's shared-preferences queue (shrunk to com.google.firebase.messaging.b0
// in the app's code): the queued items d, kept in the preferences a under the key b, each followed by
// the separator c when the queue is written out.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class b0 {
    public final SharedPreferences a;
    public final String b;
    public final String c;
    public final ArrayDeque<String> d = new ArrayDeque<>();

    public b0(SharedPreferences preferences, String key, String separator) {
        this.a = preferences;
        this.b = key;
        this.c = separator;
    }
}
