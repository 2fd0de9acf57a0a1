/*
 * Holds helpers for safe-mode clean-up and timing. The two context methods delete a whole
 * directory tree and return whether that delete succeeded. They give false when the context, the
 * cache dir or its parent is null. getUptimeSinceStartMillis gives the milliseconds since the
 * process started.
 */
package com.dalveren.app.safemode.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.dalveren.app.application.ShopeeApplication;

import java.io.File;
import java.util.Objects;

import kotlin.io.FilesKt;

public final class SafeModeEnvironment {
    // Recursively deletes the parent of the external cache directory.
    public static final boolean isExternalCacheUsable(Context context) {
        Boolean bool;
        if (context == null) {
            return false;
        }
        File externalCacheDir = context.getExternalCacheDir();
        Objects.toString(externalCacheDir != null ? externalCacheDir.getParentFile() : null);
        File externalCacheDir2 = context.getExternalCacheDir();
        File parentFile;
        // getExternalCacheDir is null when shared storage is unavailable, which gives false
        // without deleting anything.
        if (externalCacheDir2 == null || (parentFile = externalCacheDir2.getParentFile()) == null) {
            bool = null;
        } else {
            // The result of deleteRecursively on the parent directory is returned as-is.
            bool = Boolean.valueOf(FilesKt.deleteRecursively(parentFile));
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    // Recursively deletes the parent of the internal cache directory.
    public static final boolean isInternalCacheUsable(Context context) {
        Boolean bool;
        if (context == null) {
            return false;
        }
        File cacheDir = context.getCacheDir();
        Objects.toString(cacheDir != null ? cacheDir.getParentFile() : null);
        File cacheDir2 = context.getCacheDir();
        File parentFile;
        // The parent of getCacheDir is the app's data directory, so this removes every private
        // file of the app, not just the cache.
        if (cacheDir2 == null || (parentFile = cacheDir2.getParentFile()) == null) {
            bool = null;
        } else {
            bool = Boolean.valueOf(FilesKt.deleteRecursively(parentFile));
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public static final long getUptimeSinceStartMillis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later use the platform's record of when the process started.
            return SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
        }
        // Older versions subtract launchUptimeMillis from the application class, so the result
        // depends on that field being set at startup.
        return SystemClock.uptimeMillis() - ShopeeApplication.launchUptimeMillis;
    }
}
