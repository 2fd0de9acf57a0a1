/*
 * Estimates network bitrate from transfer samples and keeps one stored estimate per network type.
 * Each qualifying sample goes into a weighted sliding percentile; its median is pushed into a
 * window of the last six medians, and computeBitrate averages that window after dropping outliers.
 * The result becomes bitrateEstimate and, when the network type is known, is written to shared
 * preferences, from which DefaultBitrateUpdater reloads it at construction and
 * NetworkChangeListener after a network change. onBandwidthSample and the network-change handler
 * both lock on the estimator, so a sample and a reset never interleave.
 */
package com.dalveren.sz.loadtask.bandwidth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.ArrayList;
import java.util.Iterator;

public final class BandwidthEstimator implements BandwidthListener {
    /** 带宽最低值，目前值为3Mbps，换算得单位为bps */
    static final long BANDWIDTH_FLOOR = 3072000L;
    /**
     * Means the network type is unknown; set when there is no context, and while it holds,
     * estimates are not persisted.
     */
    static final int INVALID_NETWORK_TYPE = 0;
    /**
     * Preference file name; the keys inside are "bitrate_estimate_result_" followed by the network
     * type.
     */
    static final String BANDWIDTH_MANAGER = "mmsplayer_preference";
    static final String TAG = "MMSDefaultBandwidthMete";

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built object.
     */
    public static volatile BandwidthEstimator instance;
    public final SlidingPercentile percentile;
    public final boolean allowReset;

    /**
     * Holds at most six medians, oldest first; once six are present, onBandwidthSample removes
     * index 0 before adding.
     */
    @NonNull
    public ArrayList<Long> samples = new ArrayList<>(6);
    /**
     * Bits per second; replaced after each qualifying sample, by DefaultBitrateUpdater, and reset
     * to the floor on a network change.
     */
    public long bitrateEstimate= BANDWIDTH_FLOOR;
    public int currentNetworkType;
    public Context context;

    /**
     * Only the first call's context counts; later ones are ignored. A null context gives an
     * estimator that neither persists nor tracks the network type.
     */
    public static BandwidthEstimator getInstance(Context context) {
        if (instance == null) {
            synchronized (BandwidthEstimator.class) {
                if (instance == null) {
                    Context appContext = null;
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                    instance = new BandwidthEstimator(appContext, 2000, true);
                }
            }
        }
        return instance;
    }

    /**
     * Writes asynchronously through apply(), and does nothing without a context.
     */
    public final void saveBitrateEstimateResult(int currentNetworkType, long bitrateEstimate) {
        Context tempContext = context;
        if (tempContext != null) {
            SharedPreferences sharedPreferences = tempContext.getSharedPreferences(BANDWIDTH_MANAGER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("bitrate_estimate_result_" + currentNetworkType, bitrateEstimate).apply();
            MmsLogger.logWithTag(TAG, "saveBitrateEstimateResult, current network type = "
                    + currentNetworkType
                    + ", bitrateEstimate = "
                    + bitrateEstimate);
        }
    }

    public final ListenerRegistry listenerRegistry;
    /**
     * The median most recently passed on to listeners.
     */
    public long lastSample;

    /**
     * maxQuerySize is the total sample weight the sliding percentile keeps. The context is stored
     * before the updater is submitted because the updater reads preferences through it; until the
     * updater runs, the estimate stays at the floor.
     */
    public BandwidthEstimator(
            Context context,
            int maxQuerySize,
            boolean allowReset) {
        listenerRegistry = new ListenerRegistry();
        percentile = new SlidingPercentile(maxQuerySize);
        this.allowReset = allowReset;
        if (context != null) {
            NetworkTypeObserver networkTypeObserver = NetworkTypeObserver.getInstance(context);
            int networkType = networkTypeObserver.getNetworkType();
            currentNetworkType = networkType;
            networkTypeObserver.register(new NetworkChangeListener(this));
            this.context = context;
            int currentNetworkTypeCopy = currentNetworkType;
            androidx.appcompat.a_2.n().submit(new DefaultBitrateUpdater(
                this,
                currentNetworkTypeCopy));
        } else {
            currentNetworkType = INVALID_NETWORK_TYPE;
        }
    }

    /**
     * Returns the mean of the samples lying strictly within the mean ± (1.96 × population standard
     * deviation + 1), or defaultResult when the list is empty or nothing survives. Example:
     * 100,100,100,100,100,1000 gives mean 250 and sigma about 335.4, so the upper bound is about
     * 908.4; 1000 is dropped and the result is 500 / 5 = 100.
     */
    public static long computeBitrate(@NonNull ArrayList<Long> allSamples, long defaultResult) {
        int calculateSampleCount = allSamples.size();
        if (calculateSampleCount <= 0) {
            return defaultResult;
        }

        long calculateEstimate = 0L;
        for (int i = 0; i < calculateSampleCount; i++) {
            calculateEstimate = calculateEstimate + allSamples.get(i);
        }

        double sampleMiu = calculateEstimate / (double) calculateSampleCount;

        double sampleSigma = 0;
        for (int i = 0; i < calculateSampleCount; i++) {
            sampleSigma = sampleSigma + Math.pow((allSamples.get(i) - sampleMiu), 2) / (double) calculateSampleCount;
        }
        sampleSigma = Math.sqrt(sampleSigma);

        // The extra 1 keeps identical samples: with sigma 0, strict comparison against the bare
        // mean would reject them all.
        double lowerBound = sampleMiu - 1.96 * sampleSigma - 1.0;
        double upperBound = sampleMiu + 1.96 * sampleSigma + 1.0;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        calculateEstimate = 0L;
        int effectiveSampleCount = 0;
        for (int i = 0; i < calculateSampleCount; i++) {
            if (allSamples.get(i) > lowerBound && allSamples.get(i) < upperBound) {
                calculateEstimate = calculateEstimate + allSamples.get(i);
                effectiveSampleCount++;
                if (effectiveSampleCount > 1) {
                    stringBuilder.append(",");
                    stringBuilder.append(allSamples.get(i));
                } else {
                    stringBuilder.append(allSamples.get(i));
                }
            }
        }
        stringBuilder.append("]");
        if (effectiveSampleCount > 0) {
            // Long division truncates the average.
            defaultResult = calculateEstimate / effectiveSampleCount;
        }
        MmsLogger.logWithTag(TAG,
            "valid bandwidthList = " + stringBuilder.toString()
                + ", miu = " + sampleMiu
                + ", sigma = " + sampleSigma
                + ", estimateBandwidthResult = " + defaultResult);
        return defaultResult;
    }

    /**
     * Specs with flag bit 8 set are ignored.
     */
    public final synchronized void onBandwidthSample(@NonNull DataSpec dataSpec, long bytes, long elapsedMs) {
        if (dataSpec.isFlagSet(8)) {
            return;
        }

        // && binds tighter than ||: a sample counts if it moved more than 51200 bytes in positive
        // time, or lasted over 2000 ms whatever its size.
        if (elapsedMs > 0L && bytes > 51200L || elapsedMs > 2000L) {
            // Bytes per millisecond times 8000 gives bits per second; 1000000 bytes in 2000 ms
            // gives 4000000.
            float bitsPerSecond = bytes * 8000.0F / elapsedMs;
            // The sample's weight is the integer square root of bytes, e.g. 1000000 bytes gives 1000.
            percentile.addSample((int) Math.sqrt(bytes), bitsPerSecond);

            int latestSamplesCount = 6;
            // The weighted median of the percentile window becomes one entry in the six-entry
            // list.
            long latestAverage = (long) percentile.getPercentile(0.5f);
            if (samples.size() >= latestSamplesCount) {
                samples.remove(0);
            }
            samples.add(latestAverage);
            long latestBitrateEstimate = computeBitrate(samples, this.bitrateEstimate);
            this.bitrateEstimate = latestBitrateEstimate;
            // Persisted only while the network type is known.
            if (currentNetworkType != INVALID_NETWORK_TYPE) {
                saveBitrateEstimateResult(currentNetworkType, latestBitrateEstimate);
            }

            if ((int) elapsedMs != 0 || bytes != 0 || latestAverage != lastSample) {
                lastSample = latestAverage;
                Iterator<ListenerRegistry.Listener> iterator = listenerRegistry.listeners.iterator();
                // any registered listener ends in a NullPointerException
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    throw null;
                }
            }
        }
    }

    /**
     * Bytes per second, truncated; the floor 3072000 gives 384000.
     */
    public final int getBitrateBytes() {
        return (int) (bitrateEstimate / 8L);
    }
}
