/*
 * Per-bundle listener that records the outcome into state shared with the batch. Every outcome
 * releases both the bundle's latch and the batch latch.
 */
package com.ixtefen.reactpush.v3.download;

import com.ixtefen.reactpush.util.DownloadException;
import com.ixtefen.reactpush.util.FileSync;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

public final class DownloadCallback implements FileSync.DownloadListener {
  public final AtomicBoolean succeeded;
  public final AtomicReference error;
  public final StringBuffer log;
  public final CountDownLatch bundleLatch;
  public final CountDownLatch totalLatch;

  public DownloadCallback(AtomicBoolean succeeded, AtomicReference error, StringBuffer log, CountDownLatch bundleLatch, CountDownLatch totalLatch) {
    this.succeeded = succeeded;
    this.error = error;
    this.log = log;
    this.bundleLatch = bundleLatch;
    this.totalLatch = totalLatch;
  }

  @Override
  public final void onSuccess(File file) {
    // A file reported with a .7z path is deleted, so a successful archive does not remain in
    // bundleDir; null and plain files are left in place.
    if (file != null && file.exists() && file.getPath().endsWith(".7z")) {
      file.delete();
    }

    this.bundleLatch.countDown();
    this.totalLatch.countDown();
  }

  @Override
  public final void onFailure2(Call call, DownloadException e) {
    // A later failure replaces an earlier error. Each failed URL is appended with a trailing comma
    // for the batch log.
    this.succeeded.set(false);
    this.error.set(e);
    this.log.append(call.request().url() + ",");
    this.bundleLatch.countDown();
    this.totalLatch.countDown();
  }
}
