/*
 * Deletes a file or a whole directory tree. Any error thrown along the way is logged instead of
 * propagating to the caller.
 */
package com.dalveren.app.diskusagemanager;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.File;

import kotlin.io.FilesKt;

import org.jetbrains.annotations.NotNull;

public final class SafeFileDeleter {

    public static final void deleteQuietly(@NotNull File file) {
        try {
            FilesKt.deleteRecursively(file);
        } catch (Throwable error) {
            AppLogger.logException(error);
        }
    }
}
