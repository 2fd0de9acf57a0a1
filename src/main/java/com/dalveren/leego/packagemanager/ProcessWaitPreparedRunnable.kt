/*
 * Prepares one asset when run. An embedded asset that needs download is unzipped through
 * doUnzipEmbeddedAsset, any other asset needing download is fetched through assetDownloader, and
 * the rest go to processPreparedLocalAssets. On both download branches, an asset that
 * isDownloading reports as in progress is skipped after decrementing the shared assetCounter.
 * Failures are posted to assetConfigHandler as an AssetPrepareTask, and successes as a
 * doDownloadSuccess call.
 */
package com.dalveren.leego.packagemanager

import android.app.Application
import android.os.SystemClock
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.app.ui.home.handler.AssetPrepareTask
import com.dalveren.leego.adapter.tracker.trackDownload
import com.dalveren.leego.adapter.tracker.trackDownloadBegin
import com.dalveren.leego.adapter.tracker.trackDownloadSuccess
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.util.getDownloadParentPath
import com.dalveren.leego.packagemanager.util.getModuleFileName
import com.dalveren.leego.packagemanager.util.needDownload

internal class ProcessWaitPreparedRunnable(
  private val asset: DREAsset,
  private val context: Application
) : Runnable {

  override fun run() {
    if (asset.isEmbedded() && needDownload(asset)) {
      DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
        ?.logInfo("DREAssetManager download isEmbedded ${asset.getAssetInfo()} ", null)
      // The check follows the breadcrumb log, so a duplicate is still logged but is never added to
      // downloadingAssetList.
      if (DREAssetManager.isDownloading(asset)) {
        DREAssetManager.assetCounter.decrementAndGet()
        return
      }
      DREAssetManager.downloadingAssetList.add(asset)
      // Embedded assets are unpacked from the app package instead of being downloaded
      DREAssetManager.doUnzipEmbeddedAsset(context, asset)
    } else if (needDownload(asset)) {
      // Listeners are notified from a copy before the duplicate check, so a skipped duplicate
      // still triggers onAssetUpdateStart.
      DREAssetManager.listeners.toList().forEach { it.onAssetUpdateStart(asset) }
      if (DREAssetManager.isDownloading(asset)) {
        DREAssetManager.assetCounter.decrementAndGet()
        return
      }
      DREAssetManager.downloadingAssetList.add(asset)
      trackDownloadBegin(asset)
      if (AssetDebugUtil.getEnable()) {
        LogUtils.i("DREAssetManager", "download asset ${asset.getAssetInfo()}")
      }
      // Read before the download call, so useTime spans the whole download.
      val startTime = SystemClock.uptimeMillis()
      DREAssetManager.assetDownloader?.download(
        asset.getDownloadUrl(),
        asset.getDownloadParentPath(),
        asset.getModuleFileName() + ".zip",
        asset.getDownloadMd5(),
        object : IDREAssetDownloader.OnDownloadListener {
          override fun onDownloading(progress: Int) {}

          override fun onDownloadFailed(errorCode: Int, message: String) {
            var errorMessage = "onDownloadFailed errorCode $errorCode, $message"
            // A non-empty message replaces the composed text, so errorCode 404 with an empty
            // message keeps "onDownloadFailed errorCode 404, ".
            if (message.isNotEmpty()) {
              errorMessage = message
            }
            // Failure handling is posted as a task object that carries the code, asset and
            // message. Tracking below runs at once on the listener's thread.
            DREAssetManager.assetConfigHandler?.post(AssetPrepareTask(errorCode, asset, errorMessage))
            trackDownload(
              result = errorCode,
              asset = asset
            )
          }

          override fun onDownloadSuccess(path: String) {
            DREAssetManager.assetConfigHandler?.post {
              DREAssetManager.doDownloadSuccess(asset)
            }
            trackDownloadSuccess(
              asset = asset,
              useTime = SystemClock.uptimeMillis() - startTime
            )
          }
        })
    } else {
      // Reached only when needDownload is false, so no duplicate check or counter change happens
      // on this path.
      DREAssetManager.processPreparedLocalAssets(asset)
    }
  }
}
