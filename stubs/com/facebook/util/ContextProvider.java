// Stand-in for the Facebook SDK's context holder (com.facebook.util.ContextProvider): keeps the
// application context that the app hands it at start.
package com.facebook.util;

import android.content.Context;

public final class ContextProvider {
    private static volatile Context context;

    private ContextProvider() {
    }

    public static void setContext(Context value) {
        Context app = value == null ? null : value.getApplicationContext();
        context = app != null ? app : value;
    }

    public static Context getContext() {
        return context;
    }
}
