/*
 * Chooses download behaviour from the connectivity type that NetworkStatus reports and from a
 * configured limit level, and returns an immutable PolicySnapshot. resolvePolicy reads both values
 * fresh on each call, clamps the level to 1..3, and walks a fixed table. Type 5, and any type
 * other than 2, 5, 6, 7 and 8, forbids downloads. Types 7 and 8 get tighter as the level rises.
 * Type 6 is fixed at one task, and type 2 uses the configured task count.
 */
package com.dalveren.app.offline.download;

import com.dalveren.app.network.status.NetworkStatus;
import com.dalveren.app.offline.config.OfflineCcmsConfig;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 离线下载策略：根据当前网络类型决定是否允许下载以及并发上限。
 */
public final class OfflineDownloadPolicy {
    /**
     * Value object for one policy decision; equality and hashing cover all four fields.
     */
    public static final class PolicySnapshot {
        /**
         * resolvePolicy sets this to zero whenever canDownload is false, and otherwise to a value
         * between 1 and 10.
         */
        public final int maxConcurrency;
        /**
         * 是否仅允许 whitelist + ondemand。
         */
        public final boolean onlyWhitelistAndOndemand;
        public final boolean dynamicTriggerAllowed;
        public final boolean canDownload;

        public PolicySnapshot(int maxConcurrency, boolean onlyWhitelistAndOndemand,
                              boolean dynamicTriggerAllowed, boolean canDownload) {
            this.maxConcurrency = maxConcurrency;
            this.onlyWhitelistAndOndemand = onlyWhitelistAndOndemand;
            this.dynamicTriggerAllowed = dynamicTriggerAllowed;
            this.canDownload = canDownload;
        }

        @NotNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("PolicySnapshot(maxConcurrency=")
                    .append(maxConcurrency)
                    .append(", onlyWhitelistAndOndemand=")
                    .append(onlyWhitelistAndOndemand)
                    .append(", dynamicTriggerAllowed=")
                    .append(dynamicTriggerAllowed)
                    .append(", canDownload=")
                    .append(canDownload)
                    .append(')');
            return sb.toString();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PolicySnapshot)) {
                return false;
            }
            PolicySnapshot other = (PolicySnapshot) obj;
            if (this.maxConcurrency != other.maxConcurrency) {
                return false;
            }
            if (this.onlyWhitelistAndOndemand != other.onlyWhitelistAndOndemand) {
                return false;
            }
            if (this.dynamicTriggerAllowed != other.dynamicTriggerAllowed) {
                return false;
            }
            return this.canDownload == other.canDownload;
        }

        /**
         * Combines the fields with multiplier 31, counting each boolean as 1 or 0. For example,
         * (2, true, true, true) gives ((2*31+1)*31+1)*31+1 = 60575.
         */
        @Override
        public int hashCode() {
            int result = this.maxConcurrency * 31;
            int result2 = this.onlyWhitelistAndOndemand ? 1 : 0;
            int i = (result + result2) * 31;
            int result3 = this.dynamicTriggerAllowed ? 1 : 0;
            int i2 = (i + result3) * 31;
            int result4 = this.canDownload ? 1 : 0;
            return i2 + result4;
        }
    }

    public OfflineDownloadPolicy() {
    }

    @NotNull
    public static PolicySnapshot resolvePolicy() {
        NetworkStatus networkStatus = NetworkStatus.INSTANCE;
        int type = NetworkStatus.getConnectivityType();
        // Clamping makes a configured 0 act as 1, the least restrictive level, and makes anything
        // above 3 act as 3.
        int limitLevel = RangesKt.coerceIn(OfflineCcmsConfig.getGeneralConfig()
                .getDownloadNetworkLimitLevel(), 1, 3);

        // Any type other than the five handled below gets a snapshot that forbids downloading,
        // with zero concurrency.
        if (type != 2 && type != 5 && type != 6 && type != 7 && type != 8) {
            return new PolicySnapshot(0, true, false, false);
        }
        if (type == 5) {
            return new PolicySnapshot(0, true, false, false);
        }
        // For type 8, level 1 allows the configured task count with no whitelist restriction.
        // Level 2 caps downloads at two tasks and limits them to whitelist and on-demand packages.
        // Level 3 also turns off dynamic triggers.
        if (type == 8) {
            if (limitLevel <= 1) {
                int maxByConfig = RangesKt.coerceIn(OfflineCcmsConfig.getGeneralConfig()
                        .getDownloadMaxTasks(), 1, 10);
                return new PolicySnapshot(maxByConfig, false, true, true);
            }
            if (limitLevel == 2) {
                return new PolicySnapshot(2, true, true, true);
            }
            return new PolicySnapshot(2, true, false, true);
        }
        // Type 7 follows the same three steps with lower caps; for example, level 3 gives (1,
        // true, false, true): one task, whitelist and on-demand only, and no dynamic triggers.
        if (type == 7) {
            if (limitLevel <= 1) {
                return new PolicySnapshot(2, false, true, true);
            }
            if (limitLevel == 2) {
                return new PolicySnapshot(2, true, true, true);
            }
            return new PolicySnapshot(1, true, false, true);
        }
        if (type == 6) {
            return new PolicySnapshot(1, true, true, true);
        }
        // Only type 2 reaches here. The configured task count is clamped to 1..10, so 0 becomes 1
        // and 25 becomes 10.
        int maxByConfig = RangesKt.coerceIn(OfflineCcmsConfig.getGeneralConfig()
                .getDownloadMaxTasks(), 1, 10);
        return new PolicySnapshot(maxByConfig, false, true, true);
    }
}
