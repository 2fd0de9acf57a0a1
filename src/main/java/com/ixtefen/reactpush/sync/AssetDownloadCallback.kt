/*
 * Receives the outcome of one asset download and folds it into state shared by the whole batch. A
 * success bumps the shared success counter, applies the asset diff through the manifest updater
 * and releases one latch permit. A failure records the error code and request URL in the shared
 * buffer and also releases one permit. Because every outcome counts the latch down exactly once,
 * the waiting task wakes after all assets have reported.
 */
package com.ixtefen.reactpush.sync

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

internal class AssetDownloadCallback(
    private val errorUrls: StringBuffer,
    private val latch: CountDownLatch,
    private val successCount: AtomicInteger,
    private val updater: ManifestSync,
    private val assetDiff: AssetDiff,
    private val plugin: Plugin?,
    private val newAsset: ReactAsset,
    private val oldAsset: ReactAsset?
) : FileSync.DownloadListener {
    override fun onSuccess(file: File) {
        successCount.getAndIncrement()
        // The counter is incremented before applyDiff so the diff is applied with a count that
        // already includes this asset.
        updater.applyDiff(assetDiff, plugin, newAsset, oldAsset,successCount)
        latch.countDown()
        PixelDensity.logger.info("Updating assets: Success, ${latch.count} to go")
    }

    override fun onFailure2(
        call: Call?,
        e: DownloadException
    ) {
        PixelDensity.logger.error(e)
        // Each entry has the form code:url; when the call or its request is null, the url part
        // renders as the text null.
        val url:String = "${e.code}:${call?.request()?.url?.toString()}"
        if(!TextUtils.isEmpty(url)) {
            errorUrls.append(url + ",")
        }
        latch.countDown()
        PixelDensity.logger.info("Updating assets: Failure, ${latch.count} to go")
    }
}
