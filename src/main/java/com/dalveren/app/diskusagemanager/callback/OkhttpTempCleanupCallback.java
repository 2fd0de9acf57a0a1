/*
 * Cleanup callback for the okhttp_tmp folder in the app cache directory. cleanup keeps files whose
 * names start with the current network session ID and deletes the rest. It never asks for active
 * cleanup.
 */
package com.dalveren.app.diskusagemanager.callback;

import com.facebook.react.modules.network.ShopeeNetworkProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.diskusagemanager.DiskUsageManager;
import com.dalveren.diskusagemanager.data.CleanUpReason;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class OkhttpTempCleanupCallback implements DiskUsageManager.DiskCleanUpCallback {

    /**
     * Computed once when the callback is built, so the application instance must already exist.
     */
    @NotNull
    private final String okhttpTmpCachePath =
            "" + ShopeeApplication.getInstance().getCacheDir() + File.separatorChar + "okhttp_tmp";

    @Override
    public void cleanup(@NotNull CleanUpReason reason) {
        try {
            for (final String path : getDirectories()) {
                final String sessionID = ShopeeNetworkProvider.getSHPNetworkConfig().sessionID;
                // listFiles returns null when the folder is missing. The loop then throws, and the
                // catch below ends cleanup quietly.
                final File[] files = new File(path).listFiles();
                for (final File file : files) {
                    // With session ID "abc", "abc_1.tmp" is kept and "xyz_2.tmp" is deleted. A
                    // subdirectory is removed only if empty, because File.delete does not recurse.
                    if (!StringsKt.startsWith(file.getName(), sessionID, false)) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable ignore) {
            // Failures are ignored.
        }

    }

    @Override
    public boolean shouldCleanActively() {
        return false;
    }

    @Override
    @NotNull
    public List<String> getDirectories() {
        return CollectionsKt.listOf(okhttpTmpCachePath);
    }

    @Override
    @NotNull
    public String getName() {
        return "okhttp_tmp";
    }
}
