/*
 * Turns a stored path whose first character is the marker "0" or "1" into an absolute path. "0" is
 * replaced by the parent of the app's internal cache directory, and "1" by the parent of its
 * external cache directory. If the app context or the needed directory is absent, the input comes
 * back unchanged. Any other leading character is logged and also returned unchanged. For example,
 * with getCacheDir() at /d/app/cache, "0/files/x" becomes "/d/app/files/x".
 */
package com.dalveren.app.diskusagemanager;

import android.content.Context;

import com.dalveren.luban.common.utils.context.AppContext;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.File;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class PathUtils {
    @NotNull
    public static String convertPath(@NotNull String originPath) {
        String oldDirPath = null;
        String convertPath;
        // Only the first character is tested. "0abc" also matches and becomes the directory path
        // directly followed by "abc", with no separator added.
        if (StringsKt.startsWith(originPath, "0", false)) {
            Context context = AppContext.context;
            File oldCacheDir = context != null ? context.getCacheDir() : null;
            if (oldCacheDir != null) {
                File file = oldCacheDir.getParentFile();
                if (file != null) {
                    oldDirPath = file.getPath();
                }
            }
            if (oldDirPath == null) {
                return originPath;
            }
            // replaceFirst swaps only the first occurrence. Because of the startsWith check, that
            // occurrence is the leading marker, so later zeros in the path stay intact.
            convertPath = StringsKt.replaceFirst(originPath, "0", oldDirPath, false);
            if (convertPath == null) {
                return originPath;
            }
        } else if (StringsKt.startsWith(originPath, "1", false)) {
            Context context = AppContext.context;
            File externalCacheDir = context != null ? context.getExternalCacheDir() : null;
            if (externalCacheDir != null) {
                File file = externalCacheDir.getParentFile();
                if (file != null) {
                    oldDirPath = file.getPath();
                }
            }
            if (oldDirPath == null) {
                return originPath;
            }
            convertPath = StringsKt.replaceFirst(originPath, "1", oldDirPath, false);
            if (convertPath == null) {
                return originPath;
            }
        } else {
            // Input with no marker, such as an already absolute path, reaches this branch.
            AppLogger.logMessage("Path conversion failed : " + originPath);
            return originPath;
        }
        String finalPath = convertPath;
        return finalPath;
    }

}
