package com.ixtefen.reactpush.util;

import android.util.Log;

/**
 * The sync log sink in place while no status screen listens (PixelDensity.cacheStore starts with it
 * and PfbStatusView puts it back): messages go to the debug log.
 */
public final class SyncLogger implements Logger3 {
    private static final String TAG = "ReactPushSync";

    @Override
    public void log(String message, SyncStatus status) {
        Log.d(TAG, status + ": " + message);
    }

    @Override
    public void info(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
