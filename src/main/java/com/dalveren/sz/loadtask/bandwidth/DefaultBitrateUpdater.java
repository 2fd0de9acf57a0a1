/*
 * Loads the stored bitrate estimate for one network type into an estimator. The estimator's
 * constructor and NetworkChangeListener submit it to an executor rather than running it on their
 * own thread.
 */
package com.dalveren.sz.loadtask.bandwidth;

import android.content.Context;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class DefaultBitrateUpdater implements Runnable {
    public final BandwidthEstimator estimator;
    /**
     * The type whose stored value is read, fixed when the task is created.
     */
    public final int networkType;

    public DefaultBitrateUpdater(BandwidthEstimator bandwidthMete, int currentNetWorkType) {
        this.estimator = bandwidthMete;
        this.networkType = currentNetWorkType;
    }

    @Override
    public final void run() {
        BandwidthEstimator estimator = this.estimator;
        int currentNetworkTypeCopy = this.networkType;
        // Used when there is no context or nothing is stored for this type.
        long defaultBitrateEstimateResult = BandwidthEstimator.BANDWIDTH_FLOOR;
        Context tempContext = estimator.context;
        if (tempContext != null) {
            defaultBitrateEstimateResult = tempContext
                    .getSharedPreferences(BandwidthEstimator.BANDWIDTH_MANAGER, Context.MODE_PRIVATE)
                    .getLong("bitrate_estimate_result_" + currentNetworkTypeCopy, BandwidthEstimator.BANDWIDTH_FLOOR);
        }
        // Stored values below the floor are raised to it; a stored 1000000 gives 3072000.
        estimator.bitrateEstimate = Math.max(defaultBitrateEstimateResult, BandwidthEstimator.BANDWIDTH_FLOOR);
        MmsLogger.logWithTag(BandwidthEstimator.TAG, "updateDefaultBitrateEstimateResult, current network is "
                + currentNetworkTypeCopy
                + ", bitrateEstimateResult = " + estimator.bitrateEstimate);
    }
}
