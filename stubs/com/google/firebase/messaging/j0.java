// Stand-in for Firebase Messaging's wake-lock holder (the shrunk com.google.firebase.messaging.j0,
// FCM's WakeLockHolder): a wakeful intent carries a mark while a wake lock is held for it, and a(intent)
// ends it once its work is done. No FCM service starts here and no wake lock is taken, so ending an
// intent only takes its mark away.
package com.google.firebase.messaging;

import android.content.Intent;

public final class j0 {
    /** The extra that marks an intent as wakeful. */
    static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    private j0() {
    }

    /** Ends the wakeful intent: its mark is taken away. */
    public static void a(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
            intent.removeExtra(EXTRA_WAKEFUL_INTENT);
        }
    }
}
