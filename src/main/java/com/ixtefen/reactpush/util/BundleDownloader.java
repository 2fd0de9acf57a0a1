/*
 * Downloads an archive through FileSync, then extracts it as 7z into a target directory before
 * reporting. FileSync calls back into this object as its DownloadListener; onSuccess blocks on a
 * latch while Z7Extractor runs, then forwards success or a DownloadException to the caller's
 * listener. The cancelled and finished flags keep cancel and the two callbacks consistent: a
 * cancelled download reports nothing, and a finished one cannot be cancelled.
 */
package com.ixtefen.reactpush.util;


import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.download.DownloadProgressListener;
import com.ixtefen.reactpush.download.UnzipResultCallback;
import com.hzy.lib7z.Z7Extractor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class BundleDownloader
  implements FileSync.DownloadListener, DownloadTask
{
  public final FileSync pipeline;
  public final FileSync.DownloadListener callback;
  public final String extractDir;
  public final AtomicBoolean cancelled = new AtomicBoolean(false);
  public final AtomicBoolean finished = new AtomicBoolean(false);
  
  public BundleDownloader(OkHttpClient client, String source, String targetDir, String savePath, FileSync.DownloadListener listener)
  {
    pipeline = new FileSync(client, source, savePath, this);
    extractDir = targetDir;
    callback = listener;
  }
  
  public BundleDownloader(OkHttpClient client, String source, String targetDir, String savePath, UnzipResultCallback resultCallback, boolean flag, DownloadProgressListener progressListener)
  {
    pipeline = new FileSync(client, source, savePath, this, flag, progressListener);
    extractDir = targetDir;
    // UnzipResultCallback is stored as the FileSync.DownloadListener that receives the final
    // result.
    callback = resultCallback;
  }
  
  @Override
  public final Call start()
  {
    return pipeline.startDownload();
  }
  
  @Override
  public final void onSuccess(File file)
    throws IOException
  {
    // Set before the cancel check, so a cancel call from here on returns false.
    finished.set(true);
    if (cancelled.get()) {
      return;
    }
    try
    {
      String archivePath = file.getPath();
      String targetDir = extractDir;
      CountDownLatch latch = new CountDownLatch(1);
      AtomicBoolean extracted = new AtomicBoolean(false);
      try
      {
        Z7Extractor.extractFile(archivePath, targetDir, new LoggingExtractListener(extracted, latch));
      }
      catch (Throwable error)
      {
        PixelDensity.logger.error(error);
        extracted.set(false);
        latch.countDown();
      }
      // Blocks the callback thread until extraction ends; the catch counts the latch down itself
      // so that a throw from extractFile cannot leave this waiting.
      latch.await();
      if (extracted.get())
      {
        // Success passes the downloaded archive file, not the extraction directory.
        callback.onSuccess(file);
        return;
      }
      callback.onFailure2(null, new DownloadException(-40, "Failed to extract 7z file"));
      return;
    }
    catch (InterruptedException interrupted)
    {
      Logger2 logger = PixelDensity.logger;
      StringBuilder message = new StringBuilder("Failed to extract ");
      message.append(file.getPath());
      message.append(" to ");
      logger.info(message.append(extractDir).toString());
      String reason = interrupted.getMessage();
      if (reason == null) {
        reason = "Unknown InterruptedException";
      }
      // A null interrupt message is replaced so the DownloadException always carries text.
      callback.onFailure2(null, new DownloadException(-42, reason));
    }
  }
  
  @Override
  public final void onFailure2(Call call, DownloadException exception)
  {
    finished.set(true);
    if (cancelled.get()) {
      return;
    }
    callback.onFailure2(call, exception);
  }
  
  @Override
  public final boolean cancel(boolean force)
  {
    FileSync sync = pipeline;
    Call call = sync.call;
    // Returns false without touching the call when FileSync is async and force is false, when a
    // callback has already run, or before a call exists; otherwise it cancels the HTTP call and
    // later callbacks are dropped. Example: async true, force true, not finished and call present
    // gives true.
    if ((sync.async && !force) || (finished.get()) || (call == null)) {
      return false;
    }
    cancelled.set(true);
    call.cancel();
    return true;
  }
}
