package com.facebook;

import android.util.Log;

/**
 * The app's switch runnable that the shrinker placed in this package: the first argument picks the
 * task, the others are its arguments. Kind 5 is run on a worker when a React Push listener gets a
 * non-empty manifest; nothing shows what it does with it, so it only logs (guess).
 */
public final class ReactPushManifestTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public ReactPushManifestTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        Log.i("facebook.j", "kind " + kind + " ran for " + first + ": " + second);
    }
}
