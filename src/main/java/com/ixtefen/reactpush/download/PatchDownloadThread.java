/*
 * Runs on its own thread to report a finished download with nothing to patch. It creates js.lock
 * in the downloader's output directory, which makes a later applyPatches call patch from that
 * directory instead of the source directory. It then reports to the batch tracker and to the
 * downloader's sync callback. Trace begin and end are recorded only when running on the main
 * looper.
 */
package com.ixtefen.reactpush.download;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.dalveren.monitor.trace.Tracer;

import java.io.File;
import java.io.IOException;

public final class PatchDownloadThread extends Thread {

    public final PluginPatchDownloader patcher;

    public PatchDownloadThread(PluginPatchDownloader patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) Tracer.begin("run", "com/ixtefen/reactpush/v5/download/PluginPatchDownloader$1", "runnable");
        File downloadLock = new File(patcher.outputDir, "js.lock");
        try {
            PixelDensity.logger.info("create download lock file");
            //noinspection ResultOfMethodCallIgnored
            downloadLock.createNewFile();
        } catch (IOException e) {
            // A lock that cannot be created is only logged; the success report still follows.
            PixelDensity.logger.error(e);
        }
        PixelDensity.batchTracker.finish(-23, "Nothing to patch", "");
        patcher.syncer.onSuccess();
        if (isMainThread) Tracer.end("run", "com/ixtefen/reactpush/v5/download/PluginPatchDownloader$1", "runnable");
    }
}
