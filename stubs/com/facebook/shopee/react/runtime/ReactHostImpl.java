// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.runtime.ReactHostImpl (the bridgeless host), of which only the shrunk static task bodies that the app's runnables call are kept: no bridgeless runtime runs here, so each logs what it was asked and does nothing more.
package com.facebook.shopee.react.runtime;

import android.util.Log;

public class ReactHostImpl {
    private static final String TAG = "ReactHostImpl";

    /** Shrunk task body posted by TaskRunnable (case 0); nothing shows its work, so it only logs. */
    public static void l() {
        Log.d(TAG, "host task (l) run: no bridgeless runtime");
    }

    /** Shrunk task body taking the host and a string (a reason or a module name); it only logs the string. */
    public static void T(ReactHostImpl host, String value) {
        Log.d(TAG, "host task (T) run with: " + value);
    }
}
