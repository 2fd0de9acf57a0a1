/*
 * Waits for every bundle of a batch, then reports the result once through the downloader's
 * syncCallback. A complete download is marked by creating js.lock. Success needs both the shared
 * succeeded flag and a newly created lock file; otherwise the batch tracker is finished with an
 * error code and onFailure receives the recorded error.
 */
package com.ixtefen.reactpush.v3.download;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.dalveren.monitor.trace.Tracer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LockWaiterThread extends Thread{
  public final BundleDownloader downloader;
  public final File lockFile;
  public final CountDownLatch latch;
  public final AtomicBoolean succeeded;
  public final AtomicReference error;
  public final StringBuffer log;

  public LockWaiterThread(BundleDownloader downloader, File lockFile, CountDownLatch latch, AtomicBoolean succeeded, AtomicReference error, StringBuffer log) {
    this.downloader = downloader;
    this.lockFile = lockFile;
    this.latch = latch;
    this.succeeded = succeeded;
    this.error = error;
    this.log = log;
  }

  @Override
  public final void run() {
    // Tracing brackets the work only when it runs on the main looper's thread.
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run", "com/ixtefen/reactpush/v3/download/BundleDiffDownloaderV3$2", "runnable");
    }
    try {
      PixelDensity.logger.info("Delete download lock file");
      lockFile.delete();
      latch.await();
      if (succeeded.get()) {
        PixelDensity.logger.info("Create download lock file");
        // createNewFile returns false when the lock already exists, and that case is reported as
        // failure code -40.
        if(lockFile.createNewFile()) {
          downloader.syncCallback.onSuccess();
        }else {
          PixelDensity.batchTracker.finish(-40, "Failed to create JS lock file in download folder", "");
          downloader.syncCallback.onFailure(new Exception("Failed to create JS lock file in download folder."));
        }
      } else {
        // When no error was recorded, the message is empty and onFailure receives null.
        PixelDensity.batchTracker.finish(-41, error.get() != null ?((Exception)error.get()).getMessage() : "", log.toString());

        downloader.syncCallback.onFailure((Exception)error.get());
      }
    } catch (InterruptedException | IOException e) {
      PixelDensity.batchTracker.finish(-40, e.getMessage(), "");
      // Passes the caught exception as the cause of the failure.
      downloader.syncCallback.onFailure(e);
    }
    if(isMainThread) {
      Tracer.end("run", "com/ixtefen/reactpush/v3/download/BundleDiffDownloaderV3$2", "runnable");
    }

  }

}
