/*
 * Returns a lambda that prepares one asset in one of three ways. An embedded asset that needs
 * download goes to doUnzipEmbeddedAsset, any other asset needing download is fetched through
 * assetDownloader, and the rest go to processPreparedLocalAssets. Both of the first two paths add
 * the asset to downloadingAssetList before work starts, without checking whether it is already in
 * progress. Download outcomes are posted to assetConfigHandler, while tracking calls run directly
 * in the listener.
 */
package com.dalveren.leego.packagemanager

import android.app.Application
import android.os.SystemClock
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackDownload
import com.dalveren.leego.adapter.tracker.trackDownloadBegin
import com.dalveren.leego.adapter.tracker.trackDownloadSuccess
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.util.getDownloadParentPath
import com.dalveren.leego.packagemanager.util.getModuleFileName
import com.dalveren.leego.packagemanager.util.needDownload

@Suppress("NOTHING_TO_INLINE")
internal inline fun ProcessWaitPreparedLambda(
  asset: DREAsset,
  context: Application
) = {
  if (asset.isEmbedded() && needDownload(asset)) {
    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
      ?.logInfo("DREAssetManager processWaitPrepared download isEmbedded ${asset.getAssetInfo()} ", null)
    DREAssetManager.downloadingAssetList.add(asset)
    DREAssetManager.doUnzipEmbeddedAsset(context, asset)
  } else if (needDownload(asset)) {
    // Listeners are iterated over a copy, so one added or removed during a callback does not
    // disturb the loop.
    DREAssetManager.listeners.toList().forEach { it.onAssetUpdateStart(asset) }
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
          // A non-empty message replaces the composed text, so errorCode 404 with an empty message
          // keeps "onDownloadFailed errorCode 404, ".
          if (message.isNotEmpty()) {
            errorMessage = message
          }
          DREAssetManager.assetConfigHandler?.post {
            DREAssetManager.doDownloadFailed(asset, errorCode, errorMessage)
          }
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
    // Reached only when needDownload is false, so the asset is handled as already present.
    DREAssetManager.processPreparedLocalAssets(asset)
  }
}
