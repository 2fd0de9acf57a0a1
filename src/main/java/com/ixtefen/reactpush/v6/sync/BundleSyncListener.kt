/*
 * Runs after the bundle phase: onSuccess folds every bundle diff into the local manifest and
 * persists it together with bundleNames. It then sizes one latch to the asset diffs of changed
 * bundles listed in bundleNames and resolves each diff either by moving an already downloaded file
 * that passes the check or by downloading it. Once every diff is queued, it hands the latch to an
 * AssetCompletionTask on a new thread, which ends by calling SyncCallback.onProgress.
 */
package com.ixtefen.reactpush.v6.sync

import androidx.browser.a_2
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.track.UpdateStage
import com.ixtefen.reactpush.util.FileSync
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Applies the bundle changes to the local manifest, then updates the assets of the changed bundles.
 */
class BundleSyncListener(
    val sync: SyncSession,
    val bundleNames: MutableSet<String>
) : com.ixtefen.reactpush.v2.sync.SyncCallback {
    override fun onFailure(e: Exception?) {
        sync.syncListener.onError(e)
    }

    override fun onSuccess() {
        val local = sync.local
        val remote = sync.remote
        val manifestDiff = sync.manifestDiff
        val store = sync.store

        val bundlesDiff = manifestDiff.bundleDiffList
        // The version update and manifest save happen only when there are bundle diffs;
        // bundleNames is saved in every case.
        if (bundlesDiff.isNotEmpty()) {
            bundlesDiff.forEach { diff: BundleDiff ->
                val localBundle = diff.bundle.first
                val remoteBundle = diff.bundle.second

                // New bundles get a copy of the remote plugin, and deleted bundles are also
                // dropped from bundleNames, so neither kind takes part in the asset phase below.
                if (diff.isBundleNew()) {
                    val bundle = remote.findPlugin(remoteBundle!!.name)
                    if (bundle != null) {
                        val newBundle = bundle.createBundleCopy()
                        local.plugins.add(newBundle)
                    }
                } else if (diff.isBundleDeleted()) {
                    local.plugins
                        .removeAll(BundleNameMatcher(localBundle))
                    bundleNames.remove(localBundle!!.name)
                } else if (diff.hasManifestChanged()) {
                    val bundleName = remoteBundle!!.name
                    val remoteBundleToUpdate = remote.findPlugin(bundleName)
                    if (remoteBundleToUpdate != null) {
                        // Only bundles listed in bundleNames go through updatePluginBundle here;
                        // SyncCallback.onProgress replaces them with the remote plugin once every
                        // asset has succeeded.
                        if (bundleNames.contains(bundleName)) {
                            local.updatePluginBundle(bundleName, remoteBundleToUpdate)
                        } else {
                            local.replacePlugin(bundleName, remoteBundleToUpdate)
                        }
                    }
                }
            }
            local.updateVersion(remote)
            store.saveManifest(local)
        }
        sync.store.saveBundleNames(bundleNames)
        PixelDensity.batchTracker.advance(UpdateStage.DOWNLOAD_ASSETS)
        PixelDensity.cacheStore.info("Downloading Assets")

        val mainSync = sync
        val listener = bundleNames
        // Resolves to the SyncCallback class in this package, not the interface implemented above.
        val completionListener = SyncCallback(mainSync, listener)

        val assetsLockFile = File(mainSync.mainFolder, "assets.lock")
        PixelDensity.logger.info("Delete asset lock file")
        // The lock is deleted before the assets change and is created again only when
        // SyncCallback.onProgress sees zero failures.
        assetsLockFile.delete()

        // Sums the asset diffs of bundles that are neither new nor deleted, have a remote side and
        // are listed in bundleNames; with 3 and 2 diffs the total is 5. The loop below uses the
        // same filter, so each of those diffs must count the latch down exactly once.
        val oldAssetSize = mainSync.manifestDiff.bundleDiffList.filter { diff ->
            !diff.isBundleDeleted() && !diff.isBundleNew() && diff.bundle.second != null
                    && listener.contains(diff.bundle.second!!.name)
        }
            .fold(0) { acc, diff -> acc + diff.assetList.size }
        val successCount = AtomicInteger()
        // A count of zero lets the completion task's await return at once.
        val countdown = CountDownLatch(oldAssetSize)
        val errors = StringBuffer()

        PixelDensity.logger.info("Updating assets: original $oldAssetSize in total")

        val tracker = PixelDensity.batchTracker
        synchronized(tracker) {
            tracker.current.totalAssetsCount = oldAssetSize.toLong()
        }

        mainSync.manifestDiff.bundleDiffList
            .filter { diff ->
                !diff.isBundleDeleted() && !diff.isBundleNew() && diff.bundle.second != null
                        && listener.contains(diff.bundle.second!!.name)
            }
            .forEach { diff ->
                val bundle = diff.bundle.second
                if (bundle != null) {
                    val plugin = mainSync.local.findPlugin(bundle.name)
                    diff.assetList.forEach { assetDiff: AssetDiff ->
                        val oldAsset = assetDiff.asset.first
                        val newAsset = assetDiff.asset.second
                        // An asset with no new side counts as a success without any file work.
                        if (newAsset == null) {
                            successCount.getAndIncrement()
                            countdown.countDown()
                            return@forEach
                        }
                        // Destination inside the main folder; the URL is the manifest's asset base
                        // followed by the asset's strongHashing.
                        val newAssetPath = mainSync.mainFolder.resolve(newAsset.path).path
                        val newAssetUrl =
                            mainSync.manifestDiff.assetBaseURL + newAsset.strongHashing

                        // Move an already downloaded file to the asset folder, otherwise download it
                        if (assetDiff.isString() || assetDiff.isAsset()) {

                            // Canonical paths rule out values such as ../x that would land outside
                            // the main or download folder; a rejected path counts down without
                            // success, so it is reported as failed.
                            if (!isInside(mainSync.mainFolder, File(newAssetPath)) ||
                                !isInside(mainSync.downloadFolder, mainSync.downloadFolder.resolve(newAsset.path))
                            ) {
                                PixelDensity.logger.info("Updating assets: invalid path ${newAsset.path}")
                                countdown.countDown()
                                return@forEach
                            }
                            val downloadedFilePath = mainSync.downloadFolder.resolve(newAsset.path).path
                            val downloadedFile = File(downloadedFilePath)
                            var stringHashing = newAsset.strongHashing
                            // Only the first 32 characters are passed to the check; shorter values
                            // pass unchanged.
                            if (newAsset.strongHashing.length > 32) {
                                stringHashing = newAsset.strongHashing.substring(0, 32)
                            }
                            if (downloadedFile.exists() && a_2.F(
                                    downloadedFile,
                                    stringHashing
                                )
                            ) {
                                PixelDensity.logger.info(
                                    "Asset is found. Move file to $newAssetPath from $downloadedFile"
                                )
                                // A failed move counts the asset as failed and does not fall back
                                // to a download.
                                if (!downloadedFile.renameTo(File(newAssetPath))) {
                                    PixelDensity.logger.info("Failed to move asset to $newAssetPath from $downloadedFile")
                                    countdown.countDown()
                                    return@forEach
                                }
                                successCount.getAndIncrement()
                                mainSync.applyAssetDiff(assetDiff, plugin, newAsset, oldAsset)
                                countdown.countDown()
                                PixelDensity.logger.info(
                                    "Updating assets: Success, ${countdown.count} to go"
                                )
                            } else {
                                // Counting down happens in AssetDownloadCallback, on success and
                                // on failure alike.
                                FileSync(
                                    mainSync.httpClient, newAssetPath, newAssetUrl,
                                    AssetDownloadCallback(
                                        errors, countdown, successCount,
                                        mainSync, assetDiff, plugin, newAsset, oldAsset
                                    )
                                )
                                    .startDownload()
                            }
                        } else {
                            // Diffs that are neither strings nor assets count down without
                            // success.
                            countdown.countDown()
                        }
                    }
                }
            }

        val countDownTask =
            AssetCompletionTask(countdown, mainSync, oldAssetSize, successCount, errors, completionListener)
        // Waiting runs on a separate thread so that onSuccess returns without blocking on the
        // downloads.
        val assetCounter = Thread(countDownTask)
        try {
            // Any Throwable from the stack-size adjustment is reported, and the thread is started
            // anyway.
            if (StackSizeFix.isStackSizeFixNeeded()) StackSizeFix.reduceStackSize(
                assetCounter
            )
        } catch (t: Throwable) {
            LuBanMgr.getInstance().reportException(t)
        }
        assetCounter.start()
    }

    private fun isInside(base: File, target: File): Boolean {
        return try {
            // Path.startsWith compares whole name elements, so /a/bc is not inside /a/b; an
            // IOException rejects the path.
            target.canonicalFile.toPath().startsWith(base.canonicalFile.toPath())
        } catch (e: IOException) {
            false
        }
    }
}
