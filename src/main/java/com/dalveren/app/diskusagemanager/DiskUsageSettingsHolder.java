/*
 * Holds the path utilities and the cleanup store together with lazily built remote cleanup
 * settings. The constructor wires a RemoteCallbackInfoProvider that receives this holder, and its
 * value is produced on the first getSettings call. CleanupSettings is a Gson-mapped model whose
 * getters replace missing configs with defaults.
 */
package com.dalveren.app.diskusagemanager;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.data.store.setting.RemoteCleanupCallbackConfig;
import com.dalveren.app.data.store.setting.RemoteCleanupCallbackConfigWithVersion;
import com.dalveren.diskusagemanager.CleanUpStore;
import com.dalveren.diskusagemanager.DiskCleanUpRegistryImpl;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DiskUsageSettingsHolder {

    @NotNull
    public final PathUtils pathUtils;
    @NotNull
    public final CleanUpStore diskUsageManager;
    @NotNull
    public final kotlin.Lazy settings;

    public DiskUsageSettingsHolder(@NotNull PathUtils pathUtils, @NotNull DiskCleanUpRegistryImpl diskUsageManager) {
        this.pathUtils = pathUtils;
        this.diskUsageManager = diskUsageManager;
        // The provider is handed this holder while the constructor is still running. Both fields
        // are assigned first, and the lazy value is not computed until first requested, so the
        // provider sees them set.
        this.settings = kotlin.LazyKt.lazy(new RemoteCallbackInfoProvider(this));
    }

    /** The remote cleanup settings, read from CCMS on the first call. */
    @NotNull
    public final CleanupSettings getSettings() {
        return (CleanupSettings) settings.getValue();
    }

    /**
     * Gson sets fields from the JSON keys named in SerializedName. Keys absent from the JSON keep
     * the constructor's values: enable false and both configs null.
     */
    public static final class CleanupSettings {
        @SerializedName("enable")
        private final boolean enable;
        @SerializedName("remoteCleanupCallbackConfig")
        private final RemoteCleanupCallbackConfig remoteCleanupCallbackConfig;
        @SerializedName("remoteCleanupCallbackConfigWithVersion")
        private final RemoteCleanupCallbackConfigWithVersion remoteCleanupCallbackConfigWithVersion;

        /**
         * The mask argument is not read, and every field takes its default.
         */
        public CleanupSettings(int mask) {
            this.enable = false;
            this.remoteCleanupCallbackConfig = null;
            this.remoteCleanupCallbackConfigWithVersion = null;
        }

        @NotNull
        public final RemoteCleanupCallbackConfig getRemoteCleanupCallbackConfig() {
            RemoteCleanupCallbackConfig remoteCleanupCallbackConfig2 = this.remoteCleanupCallbackConfig;
            // A missing config becomes a new config with an empty list, built on each call, so
            // callers never receive null.
            return remoteCleanupCallbackConfig2 != null ? remoteCleanupCallbackConfig2 : new RemoteCleanupCallbackConfig(CollectionsKt.emptyList());
        }

        @NotNull
        public final RemoteCleanupCallbackConfigWithVersion getRemoteCleanupCallbackConfigWithVersion() {
            RemoteCleanupCallbackConfigWithVersion remoteCleanupCallbackConfigWithVersion2 = this.remoteCleanupCallbackConfigWithVersion;
            // When the field is null, the shared DEFAULT instance is returned instead of a new
            // object.
            return remoteCleanupCallbackConfigWithVersion2 != null ? remoteCleanupCallbackConfigWithVersion2 : RemoteCleanupCallbackConfigWithVersion.DEFAULT;
        }

        public CleanupSettings() {
            this(0);
        }

        public final boolean getEnable() {
            return this.enable;
        }
    }
}
