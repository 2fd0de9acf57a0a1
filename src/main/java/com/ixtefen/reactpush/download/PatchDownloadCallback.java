/*
 * Receives the outcome of one patch download through FileSync.DownloadListener and reports it to a
 * caller waiting on shared state. The caller supplies the success flag, error holder, error log
 * and latch, so several callbacks can share them. Each outcome counts the latch down once, which
 * lets the waiter block until every download has ended. Failure clears the flag and records the
 * exception, while success only logs.
 */
package com.ixtefen.reactpush.download;


import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleDiff;
import com.ixtefen.reactpush.util.DownloadException;
import com.ixtefen.reactpush.util.FileSync;
import com.ixtefen.reactpush.util.Logger2;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import unnamed.Invoker;

public final class PatchDownloadCallback implements FileSync.DownloadListener {
    public final BundleDiff diff;
    public final String bundleUrl;
    /**
     * May be shared with other callbacks; this class only ever sets it to false.
     */
    public final AtomicBoolean success;
    public final AtomicReference<Exception> errorRef;
    /**
     * Gains one "code:url," entry per failed download, for example "404:" followed by the request
     * URL and a comma.
     */
    public final StringBuffer errorLog;
    public final CountDownLatch latch;
    public final File bundleFile;

    public PatchDownloadCallback(BundleDiff diff, String bundleUrl, AtomicBoolean success, AtomicReference<Exception> errorRef, StringBuffer errorLog, CountDownLatch latch, File bundleFile) {
        this.diff = diff;
        this.bundleUrl = bundleUrl;
        this.success = success;
        this.errorRef = errorRef;
        this.errorLog = errorLog;
        this.latch = latch;
        this.bundleFile = bundleFile;
    }

    @Override
    public final void onSuccess(File file) {
        Logger2 logger = PixelDensity.logger;
        logger.info(Invoker.toStringBuilder("Patch download successful for ").append(diff.getBundle().getSecond().getName())
                .append(", url is ").append(bundleUrl).toString());
        if (bundleFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            bundleFile.delete();
        }
        // Counted down on both success and failure so the waiting thread is released either way.
        latch.countDown();
    }

    @Override
    public final void onFailure2(Call call, DownloadException exception) {
        PixelDensity.logger.info("Patch download failed for " + diff.getBundle().getSecond().getName() + ", url is " + bundleUrl + ", error is " + exception.getLocalizedMessage());
        success.set(false);
        errorRef.set(exception);
        errorLog.append(exception.getCode() + ":" + call.request().url() + ",");
        latch.countDown();
    }
}
