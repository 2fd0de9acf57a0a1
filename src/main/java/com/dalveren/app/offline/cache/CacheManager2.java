package com.dalveren.app.offline.cache;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalveren.app.offline.config.OfflineConfigPaths;
import com.dalveren.app.offline.model.Manifest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the version store and offers static file helpers for cached package directories.
 */
public final class CacheManager2 {
    @NotNull
    public final VersionCache store;

    public CacheManager2(@NotNull VersionCache store) {
        this.store = store;
    }

    /**
     * The directory of the package's installed version (root/bizId/version), or null when no
     * version of it is installed.
     */
    public File getOfflineFile(@NotNull String bizId) {
        String version = store.getVersion(bizId);
        if (version == null) {
            return null;
        }
        return new File(OfflineConfigPaths.getRootDir(), bizId + '/' + version);
    }

    /**
     * Makes the extracted updatingDir the package's directory for version (root/bizId/version):
     * an existing directory of that name is deleted first, then updatingDir is renamed onto it.
     * False when the rename fails; the version record is left to the caller.
     */
    public boolean switchVersion(@NotNull String bizId, @NotNull String version, @NotNull File updatingDir,
                                 @NotNull String from) {
        File target = new File(new File(OfflineConfigPaths.getRootDir(), bizId), version);
        if (target.exists()) {
            deleteRecursively(target);
        }
        boolean switched = updatingDir.renameTo(target);
        AppLogger.info("SPPOffline.CacheManager switch " + bizId + " -> " + version + " (" + from + "): " + switched);
        return switched;
    }

    /**
     * Records when the package was last downloaded and whether it came as an on-demand package
     * (one outside the cold-start whitelist), in the version store.
     */
    public void writeDownloadTs(@NotNull String bizId, boolean isOnDemand) {
        store.getStore().edit()
                .putLong("offline_download_ts_" + bizId, System.currentTimeMillis())
                .putBoolean("offline_on_demand_" + bizId, isOnDemand)
                .apply();
    }

    /**
     * Deletes the package's temporary extraction directory of version (root/bizId/version_updating),
     * if one is left.
     */
    public void cleanupUpdatingDir(@NotNull String bizId, @NotNull String version) {
        deleteRecursively(new File(new File(OfflineConfigPaths.getRootDir(), bizId), version + "_updating"));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. Failures are ignored,
     * so some entries can be left behind. A path that doesn't exist is a no-op.
     */
    public static void deleteRecursively(@NotNull File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the loop is skipped and the delete below is
            // still tried.
            if (files != null) {
                for (File file2 : files) {
                    deleteRecursively(file2);
                }
            }
        }
        file.delete();
    }

    /**
     * Reads manifest.json from the given package directory as UTF-8 JSON. A missing file logs a
     * warning and returns null. Any open or parse failure logs an error and also returns null, so
     * callers never see an exception.
     */
    public static Manifest loadManifest(@NotNull File file) {
        Object result;
        try {
            File file2 = new File(file, "manifest.json");
            if (!file2.exists()) {
                AppLogger.warn("SPPOffline.CacheManager Manifest 文件不存在: " + file.getPath());
                return null;
            }
            Charset charset = Charsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file2), charset);
            try {
                JsonReader jsonReader = new JsonReader(inputStreamReader);
                try {
                    result = (Manifest) new Gson().fromJson(jsonReader, Manifest.class);
                } catch (Throwable parseError) {
                    // close the JSON reader, keeping the original error
                    androidx.appcompat.d.b(jsonReader, parseError);
                    throw parseError;
                }
                androidx.appcompat.d.b(jsonReader, null);
            } catch (Throwable readError) {
                androidx.appcompat.d.b(inputStreamReader, readError);
                throw readError;
            }
            androidx.appcompat.d.b(inputStreamReader, null);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("SPPOffline.CacheManager");
            sb.append(" 加载 manifest 失败: ");
            sb.append(file.getPath());
            sb.append(": ");
            sb.append(error.getMessage());
            AppLogger.error(sb.toString());
        }
        return (Manifest) (result instanceof Result.Failure ? null : result);
    }
}
