/*
 * Handles the end of a manifest sync. On success it merges the bundle diff into the local
 * manifest, saves it, removes bundles from the store and reports completion. It then handles each
 * asset of the changed bundles: a file already downloaded is moved into place, a missing one is
 * fetched through FileSync with an AssetDownloadCallback, and the rest are counted at once. Every
 * path counts one shared latch down, and a background AssetUpdateTask waits on it to save and
 * report. A failed merge or sync is passed to the sync callback as an error.
 */
package com.ixtefen.reactpush.sync

import androidx.browser.a_2
import androidx.camera.core.i0
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.track.UpdateStage
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.v2.sync.SyncCallback
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.io.File
import java.io.IOException
import java.io.SyncFailedException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

internal class ManifestSyncCallback(
    private val updater: ManifestSync,
    private val bundleNames: MutableSet<String>
) : SyncCallback {
    override fun onSuccess() {
        // The block's Boolean says whether the merge succeeded; return@run leaves only this
        // lambda, not onSuccess.
        val updateSuccess = updater.run {
            val bundleDiffList = manifestDiff.bundleDiffList
            //no diff but also download success
            if (bundleDiffList.isEmpty()) {
                return@run true
            }
            val lockFile = File(downloadFolder, "js.lock")
            // The merge aborts only when the lock file is missing and at least one bundle changed
            // its JS; diffs without JS changes go ahead without the lock file.
            if (!lockFile.isFile
                && bundleDiffList.any { it.hasJSChanged() }
            ) {
                PixelDensity.logger.debug("Lock file not found, abort manifest update")
                return@run false
            } else {
                // Update local manifest with diff
                for (diff in bundleDiffList) {
                    val oldBundle = diff.bundle.first
                    val newBundle = diff.bundle.second
                    when {
                        diff.isBundleNew -> {
                            // Add plugin meta to local manifest
                            remoteManifest.findPlugin(newBundle!!.name)?.let {
                                // A new bundle that has no plugin in the remote manifest is
                                // skipped without error.
                                localManifest.plugins.add(it.createBundleCopy())
                            }
                        }
                        diff.isBundleDeleted -> {
                            // Clear from plugin meta from local manifest
                            localManifest.plugins.removeAll(BundleNameMatcher(oldBundle))
                            bundleNames.remove(oldBundle!!.name)
                        }
                        diff.hasJSChanged() -> {
                            val name = newBundle!!.name
                            remoteManifest.findPlugin(name)?.also {
                                // Names still in bundleNames have their plugin updated with
                                // updatePluginBundle; any other name has its plugin replaced.
                                if (bundleNames.contains(name)) {
                                    localManifest.updatePluginBundle(name, it)
                                } else {
                                    localManifest.replacePlugin(name, it)
                                }
                            }
                        }
                        else -> {
                            remoteManifest.findPlugin(newBundle!!.name)?.also {
                                localManifest.updatePluginBundleZipOnly(newBundle.name, it)
                            }
                        }
                    }
                }
                // Update version and save local manifest before downloading assets
                localManifest.updateVersion(remoteManifest)
                store.save(localManifest)
            }
            return@run true
        }
        if (updateSuccess) {
            // Remove deleted bundles
            updater.store.removeBundles(bundleNames)

            // Finished updating local manifest with diff
            updater.syncCallback.onComplete(true)

            val updateTrackManager = PixelDensity.batchTracker
            updateTrackManager.advance(UpdateStage.DOWNLOAD_ASSETS)
            // Passed to AssetUpdateTask, which calls onProgress on it with the final counts.
            val listener = i0(updater)
            PixelDensity.logger.info("Delete asset lock file")
            File(updater.mainFolder, "assets.lock").delete()
            //filter assets that need to download
            val diffAssets =
                updater.manifestDiff.bundleDiffList.filter { diff ->
                    !diff.isBundleDeleted && !diff.isBundleNew && diff.bundle.second?.name?.let {
                        bundleNames.contains(
                            it
                        )
                    } ?:false
                }
            // The latch holds one permit per asset, so each asset must count it down exactly once:
            // diffs with 3 and 2 assets give a latch of 5.
            val totalCount = diffAssets.sumBy { it.assetList.size }
            val successCount = AtomicInteger()
            val countdown = CountDownLatch(totalCount)
            val errorUrls = StringBuffer()

            PixelDensity.logger.info("Updating assets: original $totalCount in total")
            // Locked on the tracker instance so this write cannot interleave with other code that
            // locks the same tracker.
            synchronized(updateTrackManager) {
                updateTrackManager.current.totalBundleCount = totalCount.toLong()
            }

            for (diff in diffAssets) {
                val bundle = diff.bundle.second
                if (bundle != null) {
                    val plugin = updater.localManifest.findPlugin(bundle.name)
                    for (assetDiff in diff.assetList) {
                        val (oldAsset, newAsset) = assetDiff.asset
                        if (newAsset != null) {
                            // Canonical paths must stay inside both the main and download folders;
                            // an asset path that escapes either one is counted down without
                            // success, so it is reported as failed.
                            if (!isWithinFolder(updater.mainFolder, updater.mainFolder.resolve(newAsset.path))
                                || !isWithinFolder(updater.downloadFolder, updater.downloadFolder.resolve(newAsset.path))
                            ) {
                                PixelDensity.logger.info("Asset path is outside the bundle folder: ${newAsset.path}")
                                countdown.countDown()
                                continue
                            }
                            val localPath =
                                updater.mainFolder.resolve(newAsset.path).path
                            val newAssetUrl =
                                updater.manifestDiff.assetBaseURL + newAsset.strongHashing
                            // Only string or asset diffs are moved or downloaded; any other diff
                            // releases its permit without success and so counts toward the failed
                            // number.
                            if (assetDiff.isString || assetDiff.isAsset) {
                                val downloadPath =
                                    updater.downloadFolder.resolve(newAsset.path).path
                                val downloaded = File(downloadPath)
                                // Only the first 32 characters of strongHashing are compared
                                var cutDownStrongHashing = newAsset.strongHashing
                                // For example, a 40-character hash is cut to its first 32
                                // characters, while a shorter one is used as it is.
                                if (newAsset.strongHashing.length > 32) {
                                    cutDownStrongHashing = newAsset.strongHashing.substring(0, 32)
                                }
                                // A file left in the download folder is reused only when it exists
                                // and a_2.F accepts it with the shortened hash; otherwise it is
                                // downloaded again.
                                if (downloaded.exists()
                                    && a_2.F(
                                        downloaded,
                                        cutDownStrongHashing
                                    )
                                ) {
                                    PixelDensity.logger.info("Asset is found. Move file to $localPath from $downloaded")
                                    // A failed move releases the permit without counting a
                                    // success.
                                    if (!downloaded.renameTo(File(localPath))) {
                                        PixelDensity.logger.info("Failed to move asset to $localPath from $downloaded")
                                        countdown.countDown()
                                        continue
                                    }
                                    // Same order as AssetDownloadCallback.onSuccess: count, apply
                                    // the diff, then release the permit.
                                    successCount.getAndIncrement()
                                    updater.applyDiff(
                                        assetDiff,
                                        plugin,
                                        newAsset,
                                        oldAsset,
                                        successCount
                                    )
                                    countdown.countDown()
                                    PixelDensity.logger.info("Updating assets: Success, ${countdown.count} to go")
                                } else {
                                    // Download asset
                                    val fileSync =
                                        FileSync(
                                            updater.client, localPath, newAssetUrl,
                                            AssetDownloadCallback(
                                                errorUrls,
                                                countdown,
                                                successCount,
                                                updater,
                                                assetDiff,
                                                plugin,
                                                newAsset,
                                                oldAsset
                                            )
                                        )
                                    // The download runs asynchronously, and its
                                    // AssetDownloadCallback releases the permit later.
                                    fileSync.startDownload()
                                }
                            } else {
                                countdown.countDown()
                            }
                        } else {
                            // An asset with no new version counts as a success without applyDiff
                            // being called.
                            successCount.getAndIncrement()
                            countdown.countDown()
                        }
                    }
                }
            }

            // The wait runs on a new thread, so onSuccess returns while downloads are still in
            // progress.
            val assetUpdateTask = AssetUpdateTask(countdown, updater, totalCount, successCount, errorUrls, listener)
            val assetLoadThread = Thread(assetUpdateTask)
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(assetLoadThread)
                }
            } catch (t: Throwable) {
                // A failure while adjusting the stack size is reported as non-fatal, and the
                // thread still starts.
                LuBanMgr.getNonFatalTracker().report(t)
            }
            assetLoadThread.start()
        } else {
            PixelDensity.batchTracker.finish(-999, "Failed to update manifest with new bundles")
            updater.syncCallback.onError(SyncFailedException("Failed to update manifest with new bundles"))
        }
    }

    override fun onFailure(e: Exception) {
        updater.syncCallback.onError(e)
    }

    /**
     * Canonical paths resolve ".." segments, so a relative path such as ../x fails the prefix
     * test; if either path cannot be resolved, the target is treated as outside.
     */
    private fun isWithinFolder(base: File, target: File): Boolean {
        return try {
            target.canonicalFile.toPath().startsWith(base.canonicalFile.toPath())
        } catch (e: IOException) {
            false
        }
    }
}
