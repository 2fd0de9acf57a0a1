/*
 * Collects per-batch frame statistics from BarcodeScanFunction events and logs one summary line
 * when a batch ends. batchActive makes onStart reset the counters only when no batch is open, and
 * makes onFlashChanged log only once per open batch. info messages are capped at three per batch,
 * because onStart restores that budget.
 */
package com.dalveren.app.react.modules.app.qrcode;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class ScanBatchLogger implements BarcodeScanFunction.ScanEventListener {
    @NotNull
    public AtomicBoolean batchActive = new AtomicBoolean(false);
    public long batchStartTime;
    public long totalDuration;
    public int frameCount;
    public long maxDuration;
    /**
     * Stays at Long.MAX_VALUE until a value arrives, so a batch with zero frames logs that
     * sentinel as its min.
     */
    public long minDuration = Long.MAX_VALUE;
    public int remainingLogs = 3;

    @Override
    public final void onTimestamp(long ts) {
        // Counts every call and folds the value into min, max and sum even when no batch is
        // active; the next onStart clears such values.
        frameCount++;

        if (ts > maxDuration) maxDuration = ts;
        if (ts < minDuration) minDuration = ts;
        totalDuration += ts;
    }

    @Override
    public final void onStart() {
        if (!batchActive.getAndSet(true)) {
            totalDuration = 0L;
            maxDuration = 0L;
            minDuration = Long.MAX_VALUE;
            frameCount = 0;
            remainingLogs = 3;
            batchStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onFlashChanged(boolean foundQr) {
        // getAndSet(false) closes the batch, so a second call without a new onStart finds it
        // already false and logs nothing. The elapsed time is wall-clock time since onStart.
        if (batchActive.getAndSet(false)) {
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                    "[QRScan] Batch " + (System.currentTimeMillis() - batchStartTime) + " ms of "
                            + frameCount + " frames; total " + totalDuration + "; min " + minDuration + "; "
                            + "max " + maxDuration + "; foundQr " + foundQr,
                    null, 6);
        }
    }

    @Override
    public final void info(@NotNull String message) {
        // Works on a local copy of the counter and writes it back; this read and write is plain,
        // unlike the atomic batchActive.
        int remainingLogs = this.remainingLogs;
        if (remainingLogs > 0) {
            remainingLogs--;
            this.remainingLogs = remainingLogs;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "[QRScan] " + message, null, 6);
        }
    }
}
