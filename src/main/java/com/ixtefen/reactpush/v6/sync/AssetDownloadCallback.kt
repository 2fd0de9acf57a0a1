/*
 * Handles the result of one asset download and updates the counters it shares with
 * BundleSyncListener and AssetCompletionTask; each call to either method counts the latch down
 * exactly once.
 */
package com.ixtefen.reactpush.v6.sync

import android.text.TextUtils
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import okhttp3.Call
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class AssetDownloadCallback(
    val errorUrls: StringBuffer,
    val latch: CountDownLatch,
    val successCount: AtomicInteger,
    val sync: SyncSession,
    val assetDiff: AssetDiff,
    val plugin: Plugin?,
    val newAsset: ReactAsset,
    val oldAsset: ReactAsset?
) : FileSync.DownloadListener {

    override fun onSuccess(downloadedFile: File?) {
        successCount.getAndIncrement()
        sync.applyAssetDiff(assetDiff, plugin, newAsset, oldAsset)

        // The latch is counted down only after the diff is applied, so by the time the waiting
        // task saves the manifest, every successful diff is already in it.
        latch.countDown()
        PixelDensity.logger.info("Updating assets: Success, ${latch.count} to go")
    }

    override fun onFailure2(call: Call?, e: DownloadException) {
        PixelDensity.logger.error(e)
        // Each entry is the error code, a colon and the request URL (the text null when there is
        // no call), followed by a comma; successCount is not raised, so the asset is counted as
        // failed.
        val errorBuilder = StringBuilder().append("${e.code}:").append(call?.request()?.url?.toString())
        if (!TextUtils.isEmpty(errorBuilder)) {
            errorUrls.append("$errorBuilder,")
        }
        latch.countDown()
        PixelDensity.logger.info("Updating assets: Failure, ${latch.count} to go")
    }
}
