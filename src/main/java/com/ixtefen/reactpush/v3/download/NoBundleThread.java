/*
 * Reports an empty batch: records step -43 on the batch tracker and calls the downloader's
 * syncCallback.onSuccess, with no lock file created. Tracing wraps the work only on the main
 * looper's thread.
 */
package com.ixtefen.reactpush.v3.download;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.dalveren.monitor.trace.Tracer;

public final class NoBundleThread extends Thread {
    public final BundleDownloader bundleDownloader;

    public NoBundleThread(BundleDownloader bundleDownloader) {
      this.bundleDownloader = bundleDownloader;
    }

    @Override
    public final void run() {
      boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (isMainThread) {
        Tracer.begin("run", "com/ixtefen/reactpush/v3/download/BundleDiffDownloaderV3$1", "runnable");
      }
      PixelDensity.batchTracker.endStep(-43, "No bundle to Download", "");
      bundleDownloader.syncCallback.onSuccess();
      if (isMainThread) {
        Tracer.end("run", "com/ixtefen/reactpush/v3/download/BundleDiffDownloaderV3$1", "runnable");
      }
    }

}
