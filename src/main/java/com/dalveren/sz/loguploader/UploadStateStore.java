/*
 * Stores upload progress integers in the private SharedPreferences file "UPLOADMANAGER_LOG_NAME".
 */
package com.dalveren.sz.loguploader;

import android.content.Context;
import android.content.SharedPreferences;

public final class UploadStateStore {
    public SharedPreferences prefs;

    public UploadStateStore(Context ctx, int version) {
        this.prefs = ctx.getSharedPreferences("UPLOADMANAGER_LOG_NAME", Context.MODE_PRIVATE);
    }

    public final void saveInt(int value, String key) {
        // apply writes asynchronously, so a value saved just before the process dies may be lost.
        this.prefs.edit().putInt(key, value).apply();
    }
}
