/*
 * Receives download callbacks for one asset, forwards the outcome to DREAssetManager on the
 * handler in assetConfigHandler, and records elapsed time or error code with the tracker
 * functions. Progress updates are ignored.
 */
package com.dalveren.leego.packagemanager

import android.os.SystemClock
import android.text.TextUtils
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackDownload
import com.dalveren.leego.adapter.tracker.trackDownloadSuccess

internal class AssetDownloadListener(private val dreAsset: DREAsset, private val startDownload: Long) : IDREAssetDownloader.OnDownloadListener {
    override fun onDownloading(progress: Int) {


    }

    override fun onDownloadSuccess(path: String) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager onDownloadSuccess ${dreAsset.assetInfo}", null)
        // With a null handler the manager never hears of the success, though it is still tracked
        // below.
        DREAssetManager.assetConfigHandler?.post {
            postDownloadSuccess(dreAsset)
        }
        // startDownload must be an uptimeMillis value, since the elapsed time is taken on that
        // clock.
        trackDownloadSuccess(dreAsset,SystemClock.uptimeMillis()-startDownload)


    }

    override fun onDownloadFailed(errorCode: Int, message: String ) {
        // A non-empty message replaces this text, so errorCode shows in it only when message is
        // empty.
        var finalMessage = "onDownloadFailed errorCode $errorCode, $message"
        if (!TextUtils.isEmpty(message)) {
            finalMessage = message
        }
        DREAssetManager.assetConfigHandler?.post {
            postDownloadFailed(dreAsset, errorCode, finalMessage)
        }
        trackDownload(errorCode, dreAsset)
    }

    companion object {
         fun postDownloadFailed(dreAsset: DREAsset, errorCode: Int, msg: String) {
            DREAssetManager.doDownloadFailed(dreAsset, errorCode, msg)
        }

        fun postDownloadSuccess(dreAsset: DREAsset) {
            DREAssetManager.doDownloadSuccess(dreAsset)
        }
    }
}
