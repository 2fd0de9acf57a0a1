package com.facebook.appevents;

import android.util.Log;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 2 is posted to a worker
 * once the user session has changed (ShopeeApplication.setupUserSession, UserChangeTask), after the
 * analytics user id is set; nothing shows its work, so it only logs.
 */
public final class UserSessionChangedTask implements Runnable {
    private final int kind;

    public UserSessionChangedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("appevents.e", "kind " + kind + " ran");
    }
}
