/*
 * Resets a BandwidthEstimator when the network type changes. Under the estimator's lock, it acts
 * only if the new type differs from the last one and either the last was the invalid type or the
 * estimator allows resets. It then records the new type, drops the estimate to the floor, queues a
 * load of the stored estimate for that type, and clears both the percentile window and the
 * six-median list, so samples from the old network do not shape the new estimate.
 */
package com.dalveren.sz.loadtask.bandwidth;

import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class NetworkChangeListener implements NetworkTypeObserver.Listener {
    public final BandwidthEstimator estimator;

    public NetworkChangeListener(final BandwidthEstimator estimator) {
        this.estimator = estimator;
    }

    @Override
    public final void onNetworkTypeChanged(int currentNetWorkType) {
        synchronized (estimator) {
            int lastNetworkType = estimator.currentNetworkType;
            // With allowReset false, only the first change away from the invalid type is applied;
            // every later change is ignored.
            boolean isNetworkTypeChanged = (lastNetworkType == BandwidthEstimator.INVALID_NETWORK_TYPE || estimator.allowReset)
                    && lastNetworkType != currentNetWorkType;
            if (isNetworkTypeChanged) {
                estimator.currentNetworkType = currentNetWorkType;
                estimator.bitrateEstimate = BandwidthEstimator.BANDWIDTH_FLOOR;
                androidx.appcompat.a_2.n().submit(new DefaultBitrateUpdater(estimator, currentNetWorkType));
                // reset the percentile's samples
                SlidingPercentile percentile = estimator.percentile;
                percentile.reset();
                estimator.samples.clear();
                MmsLogger.logWithTag(BandwidthEstimator.TAG,
                        "onNetworkTypeChanged, need reset result");
            }
        }
    }
}
