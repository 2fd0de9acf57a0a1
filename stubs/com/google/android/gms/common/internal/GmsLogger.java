// Stand-in for Play services' logger (com.google.android.gms.common.internal.GmsLogger): writes to logcat
// under its tag, with the message prefix it was made with.
package com.google.android.gms.common.internal;

import android.util.Log;

public final class GmsLogger {

    private final String tag;
    private final String messagePrefix;

    public GmsLogger(String tag) {
        this(tag, null);
    }

    public GmsLogger(String tag, String messagePrefix) {
        this.tag = tag;
        this.messagePrefix = messagePrefix == null ? "" : messagePrefix;
    }

    public void d(String tag, String message) {
        Log.d(this.tag, messagePrefix + message);
    }

    public void w(String tag, String message) {
        Log.w(this.tag, messagePrefix + message);
    }

    public void e(String tag, String message) {
        Log.e(this.tag, messagePrefix + message);
    }

    public void e(String tag, String message, Throwable throwable) {
        Log.e(this.tag, messagePrefix + message, throwable);
    }
}
