/*
 * Public download listener for one asset. It reports success or failure to DREAssetManager through
 * the handler in assetConfigHandler and records timing or error code with the tracker. Unlike
 * AssetDownloadListener it writes no breadcrumb log on success.
 */
package com.dalveren.leego.packagemanager

import android.os.SystemClock
import android.text.TextUtils
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackDownload
import com.dalveren.leego.adapter.tracker.trackDownloadSuccess

class RunnableTaskDownloadListener(private val asset:DREAsset,private val startDownload: Long): IDREAssetDownloader.OnDownloadListener {
    override fun onDownloading(progress: Int) {

    }

    override fun onDownloadSuccess(path: String) {
        // With a null handler the result never reaches the manager, yet it is still tracked.
        DREAssetManager.assetConfigHandler?.post {
            postDownloadSuccess(asset)
        }
        trackDownloadSuccess(asset,SystemClock.uptimeMillis()-startDownload)
    }

    override fun onDownloadFailed(errorCode: Int, message: String) {
        // A non-empty message is used as it is; the composed text with errorCode is kept only for
        // an empty message.
        var finalMessage = "onDownloadFailed errorCode $errorCode, $message"
        if (!TextUtils.isEmpty(message)) {
            finalMessage = message
        }
        DREAssetManager.assetConfigHandler?.post {
            postDownloadFailed(asset, errorCode, finalMessage)
        }
        trackDownload(errorCode, asset)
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
