// Stand-in for React Native's com.facebook.react.bridge.ReactSoftException: reports an error that React Native lets pass (logged, not thrown).
package com.facebook.react.bridge;

import android.util.Log;

public class ReactSoftException {
    private ReactSoftException() {
    }

    public static void logSoftException(String category, Throwable cause) {
        Log.e("ReactSoftException", category, cause);
    }
}
