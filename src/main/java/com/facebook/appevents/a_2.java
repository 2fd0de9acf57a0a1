package com.facebook.appevents;

import android.util.Log;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 3 is posted to the main
 * thread after launch to switch Google Maps to its new renderer; no maps library is in this build,
 * so it only logs. Kind 6 is posted by the sign-up screen, whose code shows no work yet: it only
 * logs.
 */
public final class a_2 implements Runnable {
    private final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("appevents.a_2", "kind " + kind + " ran");
    }
}
