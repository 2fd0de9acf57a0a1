package com.dalveren.app.ui.cookie;

import android.util.Log;

/**
 * A short switch runnable of the app, by kind.
 * 3: UrlGenerator submits it to the image config executor once the image domains were rebuilt for
 *    a new app country.
 * guess: nothing in the tree shows its work, so it is only logged.
 */
public final class CookieTask implements Runnable {
    public final int kind;

    public CookieTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // guess: no kind's work is shown in the tree; only logged.
        Log.i("CookieTask", "kind " + kind + " posted");
    }
}
