// Stand-in for Firebase Messaging's service connection within the app (shrunk to
// com.google.firebase.messaging.l0 in the app's code): a_2 is one bind request, the intent a it
// delivers and the task b that completes once the intent has been handled.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class l0 {
    private l0() {
    }

    public static final class a_2 {
        public final Intent a;
        public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

        public a_2(Intent intent) {
            this.a = intent;
        }
    }
}
