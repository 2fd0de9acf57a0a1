package com.facebook.appevents.ml;

import android.util.Log;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 2 is posted to the UI
 * thread when the first React instance manager is built with tracing on; nothing shows its work,
 * so it only logs (guess).
 */
public final class b_2 implements Runnable {
    private final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("appevents.ml.b_2", "kind " + kind + " ran");
    }
}
