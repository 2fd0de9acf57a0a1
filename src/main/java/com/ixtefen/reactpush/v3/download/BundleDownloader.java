/*
 * Downloads a diff's changed JS bundles into bundleDir, one at a time, and reports the batch
 * result once through syncCallback. An empty list starts a NoBundleThread, which reports success
 * at once. Otherwise a LockWaiterThread starts and waits on a latch counted down once per entry.
 * Each entry is skipped as already present, fetched as a 7z archive or plain file, or passed over,
 * and the loop waits on the entry's own latch before starting the next. The succeeded flag, error
 * and log collect failures across all callbacks.
 */
package com.ixtefen.reactpush.v3.download;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleDiff;
import com.ixtefen.reactpush.data.ReactBundle;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.ixtefen.reactpush.util.FileSync;
import com.ixtefen.reactpush.v2.sync.SyncCallback;
import com.ixtefen.reactpush.sync.ManifestSyncCallback;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

public final class BundleDownloader {
  public  final OkHttpClient client;
  public  final File bundleDir;
  public  final SyncCallback syncCallback;

  public BundleDownloader(OkHttpClient client, String outputDir, ManifestSyncCallback syncCallback) {
    this.client = client;
    this.syncCallback = syncCallback;
    File dir = new File(outputDir);
    bundleDir = dir;
    // Created here so that downloads can write into the directory.
    dir.mkdirs();
  }

  public final void download(ArrayList<BundleDiff> bundleDiffList) {
    if (bundleDiffList.isEmpty()) {
      Thread mRunnable= new NoBundleThread(BundleDownloader.this);
      try {
        // The stack is shrunk only when the helper says this is needed. Any error there is
        // reported as non-fatal and the thread still starts.
        if (StackSizeFix.isStackSizeFixNeeded()){
          StackSizeFix.reduceStackSize(mRunnable);
        }
      } catch (Throwable e) {
        LuBanMgr.getNonFatalTracker().report(e);
      }
      mRunnable.start();
    } else {
     int bundles=bundleDiffList.size();
     int total=bundles;

      // Holds one count per list entry, including entries that download nothing, so the waiter is
      // released only after every entry's callback has run.
      CountDownLatch totalLatch=new CountDownLatch(total);
      AtomicReference error=new AtomicReference();
      AtomicBoolean succeeded=new AtomicBoolean(true);
      StringBuffer log=new StringBuffer();
      File lockFile=new File(bundleDir,"js.lock");
      lockFile.delete();
      PixelDensity.logger.info(bundles + " bundles to download");
      PixelDensity.cacheStore.info(bundles + " bundles to download");
      // js.lock is removed before any download starts. The waiter starts before the loop, removes
      // js.lock as well and then waits on totalLatch.
      Thread mRunnable= new LockWaiterThread(BundleDownloader.this,lockFile,totalLatch,succeeded,error,log);
      try {
        if (StackSizeFix.isStackSizeFixNeeded()){
          StackSizeFix.reduceStackSize(mRunnable);
        }
      } catch (Throwable e) {
        LuBanMgr.getNonFatalTracker().report(e);
      }
      mRunnable.start();

      Iterator<BundleDiff> iterator = bundleDiffList.iterator();
      while(iterator.hasNext()) {
        BundleDiff diff = iterator.next();
        // A new latch per entry makes the loop wait for this entry's callback before the next
        // download begins.
        CountDownLatch bundleLatch = new CountDownLatch(1);
        DownloadCallback downloadCallback = new DownloadCallback(succeeded, error, log, bundleLatch, totalLatch);
        ReactBundle bundle = diff.getBundle().getSecond();
        if (bundle != null && diff.hasJSChanged()) {
          // The URL suffix picks the path. An "x.7z" URL is saved as name.bundle.7z and handed to
          // the archive downloader along with bundleDir's path; any other URL is saved as
          // name.bundle by FileSync.
          boolean isArchive = bundle.getUrl().endsWith(".7z");
          String ext = isArchive ? ".7z" : "";
          String path = (new File(bundleDir, bundle.getName() + ".bundle" + ext)).getPath();
          File destination = new File(path);
          // When this check on the destination and strong hash passes, the bundle is logged as
          // already downloaded and counted as a success without a download.
          if (androidx.browser.a_2.F(destination, bundle.getStrongHashing())) {
            PixelDensity.logger.debug(bundle.getName() + " is already downloaded, skipping");
            PixelDensity.cacheStore.info(bundle.getName() + " is already downloaded, skipping");
            downloadCallback.onSuccess(destination);
          } else {
            if (isArchive) {
              (new com.ixtefen.reactpush.util.BundleDownloader(this.client, path, this.bundleDir.getAbsolutePath(), bundle.getUrl(), downloadCallback)).start();
            } else {
              (new FileSync(this.client, path, bundle.getUrl(), downloadCallback)).startDownload();
            }
          }
        } else {
          // Entries with no new bundle or no JS change still count down both latches, keeping
          // totalLatch in step with the list size.
          downloadCallback.onSuccess((File)null);
        }

        boolean interrupted = false;
        while (true) {
          try {
            bundleLatch.await();
            break;
          } catch (InterruptedException e) {
            // An interruption marks the batch as failed. The loop still waits for the current bundle,
            // and the waiter thread reports the result once.
            interrupted = true;
            succeeded.set(false);
            error.compareAndSet(null, e);
          }
        }
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

}
