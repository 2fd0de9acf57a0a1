/*
 * Immutable offline-package settings that Gson reads from JSON through the SerializedName keys.
 * The no-argument constructor delegates to the int constructor, which gives every field a built-in
 * default. Gson uses a no-argument constructor when one exists, so each key missing from the JSON
 * keeps its default and only the keys present are overwritten. Values are read only through the
 * getters. equals, hashCode and toString all cover the same eleven fields, so two configs are
 * equal exactly when every setting matches.
 */
package com.dalveren.app.offline.config;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OfflineConfig {
    /**
     * The key's suffix marks this as minutes; the default is 30.
     */
    @SerializedName("auto_update_gap_min")
    private final int autoUpdateGapMin;
    @SerializedName("webview_update_limit_gap_min")
    private final int webviewUpdateLimitGapMin;
    /**
     * The key's suffix marks this as milliseconds; the default is 1500, and the throttle below
     * defaults to 3000.
     */
    @SerializedName("realtime_manifest_timeout_ms")
    private final long realtimeManifestTimeoutMs;
    @SerializedName("realtime_manifest_throttle_ms")
    private final long realtimeManifestThrottleMs;
    @SerializedName("auto_clean_delay_min")
    private final int autoCleanDelayMin;
    /**
     * The key's suffix marks this as days; the default is 7.
     */
    @SerializedName("last_visited_expired_day")
    private final int lastVisitedExpiredDay;
    @SerializedName("preload_cache_max_mb")
    private final int preloadCacheMaxMb;
    @SerializedName("normal_cache_max_mb")
    private final int normalCacheMaxMb;
    @SerializedName("download_max_tasks")
    private final int downloadMaxTasks;
    @SerializedName("download_max_retry")
    private final int downloadMaxRetry;
    @SerializedName("download_network_limit_level")
    private final int downloadNetworkLimitLevel;

    /**
     * Gson calls this when deserializing because it prefers a no-argument constructor, so every
     * field holds its default before any JSON values are applied.
     */
    public OfflineConfig() {
        this(0);
    }

    public final int getAutoCleanDelayMin() {
        return this.autoCleanDelayMin;
    }

    public final int getAutoUpdateGapMin() {
        return this.autoUpdateGapMin;
    }

    public final int getDownloadMaxRetry() {
        return this.downloadMaxRetry;
    }

    public final int getDownloadMaxTasks() {
        return this.downloadMaxTasks;
    }

    public final int getDownloadNetworkLimitLevel() {
        return this.downloadNetworkLimitLevel;
    }

    public final int getLastVisitedExpiredDay() {
        return this.lastVisitedExpiredDay;
    }

    public final int getNormalCacheMaxMb() {
        return this.normalCacheMaxMb;
    }

    public final int getPreloadCacheMaxMb() {
        return this.preloadCacheMaxMb;
    }

    public final long getRealtimeManifestThrottleMs() {
        return this.realtimeManifestThrottleMs;
    }

    public final long getRealtimeManifestTimeoutMs() {
        return this.realtimeManifestTimeoutMs;
    }

    public final int getWebviewUpdateLimitGapMin() {
        return this.webviewUpdateLimitGapMin;
    }

    /**
     * Lists every field by name in declaration order and closes with the network limit level and a
     * parenthesis.
     */
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("OfflineConfig(autoUpdateGapMin=");
        sb.append(this.autoUpdateGapMin);
        sb.append(", webviewUpdateLimitGapMin=");
        sb.append(this.webviewUpdateLimitGapMin);
        sb.append(", realtimeManifestTimeoutMs=");
        sb.append(this.realtimeManifestTimeoutMs);
        sb.append(", realtimeManifestThrottleMs=");
        sb.append(this.realtimeManifestThrottleMs);
        sb.append(", autoCleanDelayMin=");
        sb.append(this.autoCleanDelayMin);
        sb.append(", lastVisitedExpiredDay=");
        sb.append(this.lastVisitedExpiredDay);
        sb.append(", preloadCacheMaxMb=");
        sb.append(this.preloadCacheMaxMb);
        sb.append(", normalCacheMaxMb=");
        sb.append(this.normalCacheMaxMb);
        sb.append(", downloadMaxTasks=");
        sb.append(this.downloadMaxTasks);
        sb.append(", downloadMaxRetry=");
        sb.append(this.downloadMaxRetry);
        sb.append(", downloadNetworkLimitLevel=");
        return b0.b(sb, this.downloadNetworkLimitLevel, ')');
    }

    /**
     * Ignores its argument and assigns the defaults: update gaps of 30 and 3 minutes, a 1500 ms
     * manifest timeout and a 3000 ms throttle, a 3-minute clean delay, 7-day expiry, cache caps of
     * 4 and 10 MB, 3 download tasks, 1 retry and network limit level 1.
     */
    public OfflineConfig(int i) {
        this.autoUpdateGapMin = 30;
        this.webviewUpdateLimitGapMin = 3;
        this.realtimeManifestTimeoutMs = 1500L;
        this.realtimeManifestThrottleMs = 3000L;
        this.autoCleanDelayMin = 3;
        this.lastVisitedExpiredDay = 7;
        this.preloadCacheMaxMb = 4;
        this.normalCacheMaxMb = 10;
        this.downloadMaxTasks = 3;
        this.downloadMaxRetry = 1;
        this.downloadNetworkLimitLevel = 1;
    }

    /**
     * Compares the fields in declaration order and returns false at the first difference. The
     * class is final, so the instanceof check is enough to rule out a mismatched subtype.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineConfig)) {
            return false;
        }
        OfflineConfig offlineConfig = (OfflineConfig) obj;
        if (this.autoUpdateGapMin != offlineConfig.autoUpdateGapMin) {
            return false;
        }
        if (this.webviewUpdateLimitGapMin != offlineConfig.webviewUpdateLimitGapMin) {
            return false;
        }
        if (this.realtimeManifestTimeoutMs != offlineConfig.realtimeManifestTimeoutMs) {
            return false;
        }
        if (this.realtimeManifestThrottleMs != offlineConfig.realtimeManifestThrottleMs) {
            return false;
        }
        if (this.autoCleanDelayMin != offlineConfig.autoCleanDelayMin) {
            return false;
        }
        if (this.lastVisitedExpiredDay != offlineConfig.lastVisitedExpiredDay) {
            return false;
        }
        if (this.preloadCacheMaxMb != offlineConfig.preloadCacheMaxMb) {
            return false;
        }
        if (this.normalCacheMaxMb != offlineConfig.normalCacheMaxMb) {
            return false;
        }
        if (this.downloadMaxTasks != offlineConfig.downloadMaxTasks) {
            return false;
        }
        if (this.downloadMaxRetry != offlineConfig.downloadMaxRetry) {
            return false;
        }
        return this.downloadNetworkLimitLevel == offlineConfig.downloadNetworkLimitLevel;
    }

    /**
     * Folds all fields in declaration order with the 31 multiplier. Each long is reduced to an int
     * by XOR of its high and low 32 bits; for example, 1500L gives 1500 because its high half is
     * zero. Overflow wraps silently, which does not matter for hashing.
     */
    public final int hashCode() {
        int i = ((this.autoUpdateGapMin * 31) + this.webviewUpdateLimitGapMin) * 31;
        long j = this.realtimeManifestTimeoutMs;
        int i2 = (i + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.realtimeManifestThrottleMs;
        return ((((((((((((((i2 + ((int) (j2 ^ (j2 >>> 32)))) * 31) + this.autoCleanDelayMin) * 31) + this.lastVisitedExpiredDay) * 31) + this.preloadCacheMaxMb) * 31) + this.normalCacheMaxMb) * 31) + this.downloadMaxTasks) * 31) + this.downloadMaxRetry) * 31) + this.downloadNetworkLimitLevel;
    }
}
