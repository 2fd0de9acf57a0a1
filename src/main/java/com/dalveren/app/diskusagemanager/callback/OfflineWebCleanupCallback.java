/*
 * Cleanup callback for the offlineweb and owa folders under the app files directory. cleanup
 * deletes both folders. shouldCleanActively passes only the folders that exist to b_2.g and
 * returns its answer, so active cleanup depends on that call.
 */
package com.dalveren.app.diskusagemanager.callback;

import androidx.core.b_2;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.diskusagemanager.SafeFileDeleter;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class OfflineWebCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {
    @Override
    public void cleanup(@NotNull CleanUpReason reason) {
        for (final String path : getDirectories()) {
            SafeFileDeleter.deleteQuietly(new File(path));
        }
    }

    @Override
    public boolean shouldCleanActively() {
        // Stays false unless b_2.g returns normally, so an exception gives false.
        boolean isOverlimit = false;
        try {
            // Only directories that exist on disk are taken into account
            final Collection<String> existing = new ArrayList<>();
            for (final String pathStr : getDirectories()) {
                final File f = new File(pathStr);
                if (f.exists()) {
                    existing.add(pathStr);
                }
            }
            // When neither folder exists, an empty collection is passed.
            isOverlimit = b_2.g(existing);
        } catch (Exception e) {
            // Errors from the existence checks or from b_2.g are logged here and do not escape.
            AppLogger.logException(e);
        }
        return isOverlimit;
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        // Absolute paths are used, giving <filesDir>/offlineweb and <filesDir>/owa.
        return CollectionsKt.listOf(new String[]{ShopeeApplication.getInstance().getFilesDir().getAbsolutePath() + File.separatorChar + "offlineweb",
                ShopeeApplication.getInstance().getFilesDir().getAbsolutePath() + File.separatorChar + "owa"});
    }

    @Override
    @NotNull
    public String getName() {
        return "offlineweb";
    }
}
