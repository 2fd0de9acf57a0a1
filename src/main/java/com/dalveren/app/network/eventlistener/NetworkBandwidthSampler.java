/*
 * Estimates download rate by reading the device-wide received-byte counter on a dedicated handler
 * thread and averaging the rate of each interval. addAcManager claims a run, and start opens a
 * ten-second window and posts MSG_SAMPLE. SamplingHandler then calls sampling and reposts the
 * message until the window ends, and resets once activeCount reaches zero.
 */
package com.dalveren.app.network.eventlistener;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.monitor.trace.Tracer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkBandwidthSampler {
    private static final int MSG_SAMPLE = 1;
    private static final long STATISTIC_PERIOD = 1000L;

    public static final class SingletonHolder {
        public static final NetworkBandwidthSampler INSTANCE = new NetworkBandwidthSampler();
    }

    public final class SamplingHandler extends Handler {
        public SamplingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            Tracer.begin("handleMessage", "com/dalveren/app/network/eventlistener/NetworkBandwidthSampler$SamplingHandler", "message");
            switch (message.what) {
                case MSG_SAMPLE:
                    sampling();
                    // keep sampling until the deadline, then stop once no caller is active
                    if (lastSampleTime < deadline) {
                        // Delays are at least one second, so a run yields roughly ten rates before
                        // lastSampleTime reaches deadline.
                        sendEmptyMessageDelayed(MSG_SAMPLE, STATISTIC_PERIOD);
                    } else {
                        // Only the decrement to zero ends the run: pending messages are removed,
                        // lastRxBytes returns to -1 for a fresh baseline, and samples is emptied;
                        // bandwidth keeps its last value.
                        if (activeCount.decrementAndGet() == 0) {
                            NetworkBandwidthSampler.this.handler.removeMessages(MSG_SAMPLE);
                            lastRxBytes = -1;
                            samples.clear();
                        }
                    }
                    break;
                default:
                    IllegalArgumentException e = new IllegalArgumentException("Unknown what=" + message.what);
                    // Closing the trace before throwing keeps it balanced on this path.
                    Tracer.end("handleMessage", "com/dalveren/app/network/eventlistener/NetworkBandwidthSampler$SamplingHandler", "message");
                    throw e;
            }
            Tracer.end("handleMessage", "com/dalveren/app/network/eventlistener/NetworkBandwidthSampler$SamplingHandler", "message");
        }
    }

    /**
     * A negative value means no baseline yet; the field is static, so every instance shares it.
     */
    public static long lastRxBytes = -1;
    public final SamplingHandler handler;
    /**
     * Stays -1 until the first rate; after that it is the mean rate in bytes per millisecond,
     * rounded to two decimals.
     */
    public double bandwidth = -1;
    public final ArrayList<Double> samples = new ArrayList<>();
    public long lastSampleTime;
    public final AtomicInteger activeCount = new AtomicInteger();
    public long deadline;

    public NetworkBandwidthSampler() {
        // Every message runs on this one thread, so handleMessage calls never overlap; a failed
        // stack-size change is only reported.
        HandlerThread handlerThread = new HandlerThread("ParseThread");
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(handlerThread);
            }
        } catch (Throwable throwable) {
            LuBanMgr.getNonFatalTracker().report(throwable);
        }
        handlerThread.start();
        this.handler = new SamplingHandler(handlerThread.getLooper());
    }

    /** How long one sampling run lasts once started. */
    private static final long SAMPLING_WINDOW = 10_000L;

    /** True while a sampling run is going on, so its bandwidth estimate can be read. */
    public boolean hasAcManager() {
        return activeCount.get() > 0;
    }

    /**
     * Claims the sampling run for the caller: true only when no run was active, and then the caller
     * starts it with {@link #start()}.
     */
    public boolean addAcManager() {
        return activeCount.compareAndSet(0, 1);
    }

    /** Starts a sampling run: one sample a second until the window has passed. */
    public void start() {
        synchronized (this) {
            // Set under the same lock that sampling uses to read and advance lastSampleTime.
            lastSampleTime = SystemClock.elapsedRealtime();
            deadline = lastSampleTime + SAMPLING_WINDOW;
        }
        // While lastRxBytes is -1, this first message only records the byte baseline.
        handler.sendEmptyMessage(MSG_SAMPLE);
    }

    private void sampling() {
        try {
            // If the device reports -1 (unsupported), lastRxBytes stays negative, so each call
            // only resets the baseline and no rate is recorded.
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            if (lastRxBytes < 0) {
                lastRxBytes = totalRxBytes;
                return;
            }
            long rxDelta = totalRxBytes - lastRxBytes;

            synchronized (this) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // bytes received per millisecond since the previous sample
                double sample = (1.0d * rxDelta) / (elapsedRealtime - lastSampleTime);

                try {
                    samples.add(sample);
                } catch (Exception e) {
                    samples.add(0.0);
                }
                double sum = 0.0;
                for (Double value : samples) {
                    sum += value;
                }
                // Example: rates 50.0 (50,000 bytes in 1,000 ms) and 25.125 average to 37.5625,
                // which is stored half-up as 37.56.
                this.bandwidth = new BigDecimal(sum / samples.size()).setScale(2, RoundingMode.HALF_UP).doubleValue();
                lastSampleTime = elapsedRealtime;
            }
            lastRxBytes = totalRxBytes;
        } catch (Exception ignored) {
        } catch (OutOfMemoryError oom) {
            // Any exception or out-of-memory error skips this sample, and lastRxBytes keeps its
            // old value.
            System.gc();
        }
    }
}
