/*
 * Runs one sync of React Native bundles against a remote manifest. runSync records the sync time,
 * checks the local state and fetches manifest info. It then either downloads a new manifest or
 * resumes from a stored one. Both branches pass a local and a remote Manifest to
 * applyManifestUpdate, which builds a ManifestDiff by matching plugins by key through
 * BundleDiffCalculator, saves the remote manifest and then picks one of three download flows. Zip
 * patches, gated by a CountDownLatch, handle plugins whose manifest changed; otherwise JS-changed
 * bundles go to the bundle-diff downloader, with progress and failure codes sent to
 * updateTrackManager.
 */
package com.ixtefen.reactpush.sync

import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity.logger
import com.ixtefen.reactpush.PixelDensity.cacheStore as reporter
import com.ixtefen.reactpush.PixelDensity.batchTracker as updateTrackManager
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.ManifestDiff
import com.ixtefen.reactpush.data.ManifestUtils
import com.ixtefen.reactpush.data.PluginManifest
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.UpdateStage
import com.ixtefen.reactpush.util.BundleDownloader
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.SyncStatus
import com.ixtefen.reactpush.util.VersionComparator
import com.ixtefen.reactpush.listener.ReactPushBundle
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.v3.Cancelable
import com.ixtefen.reactpush.v3.DiffBundleTask
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.ManifestInfoFetcher
import com.ixtefen.reactpush.v4.load.FileBundleVerifier
import com.ixtefen.reactpush.v5.diff.BundleDiffCalculator
import com.ixtefen.reactpush.download.PatchDownloadCallback
import com.ixtefen.reactpush.download.PatchDownloadThread
import com.ixtefen.reactpush.download.PluginDownloadTask
import com.ixtefen.reactpush.download.PluginPatchDownloader
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Sync task over the bundle files in diskPath. store supplies manifests, preferences and timing,
 * manifestInfoFetcher supplies the remote manifest info, and useStrongHashing goes to the diff
 * calculator; the other parameters go to DiffBundleTask.
 */
class ManifestSyncTask(
    val store: BundleStore,
    val diskPath: String,
    metaUrl: String,
    reactConfig: BundleVersion,
    filter: Cancelable,
    val manifestInfoFetcher: ManifestInfoFetcher,
    forceUpdate: Boolean,
    deletionEnabled: Boolean,
    val useStrongHashing: Boolean
) : DiffBundleTask(store, diskPath, reactConfig, filter, forceUpdate, deletionEnabled) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Every listener path casts to SyncListener, so any other SyncListener fails
     * with a ClassCastException at its first callback.
     */
    override fun runSync(syncListener: SyncListener) {
        // Recorded before any check, so a sync that fails or ends early still updates
        // lastSyncTime.
        store.lastSyncTime.set(System.currentTimeMillis())

        val localSync = store.localSyncStatus()
        // If the local sync state is not successful, the listener gets onComplete(false) and no
        // network request is made.
        if (!localSync.isSyncLocalSucccess) {
            syncListener.onComplete(false)
            return
        }

        // A null response means the fetch failed, while a non-null response with null data means
        // there is no new manifest info, which selects the resume branch below.
        val infoResponse = manifestInfoFetcher.fetchManifestInfo()
        if (infoResponse == null) {
            val error = RuntimeException("Failed to download meta-manifest or manifest info, likely due to network error.")
            syncListener.onError(error)
            return
        }

        // Lists bundle files with BUNDLE_FILTER and strips the suffix, so "home.bundle" becomes
        // "home"; if the directory cannot be listed, list returns null and an empty set is used.
        val currentPluginFiles = File(diskPath).list(FileBundleVerifier.BUNDLE_FILTER)
        val pluginFileNames = currentPluginFiles?.map { it.removeSuffix(".bundle") }?.toHashSet() ?: hashSetOf()
        logger.info("current bundles $pluginFileNames")

        val infoResult = infoResponse.data
        // Non-null data starts a fresh tracked update that compares the stored manifest info's
        // rnVersion and snapshotId with the new ones.
        if (infoResult != null) {
            // New manifest-info available - full sync flow
            updateTrackManager.start(
                platformVersion = bundleConfig.version,
                oldRnVersionName = store?.currentManifestInfo()?.rnVersion,
                oldSnapshotId = store?.currentManifestInfo()?.snapshotId,
                newRnVersionName = infoResult.rnVersion,
                newSnapshotId = infoResult.snapshotId
            )
            // A fresh update resets resume_count, which the resume branch increments each time it
            // restarts from a stored manifest.
            store.prefs.edit().putInt("resume_count", 0).apply()
            updateTrackManager.advance(UpdateStage.DOWNLOAD_MANIFEST)
            
            val version = infoResult.rnVersion
            val url = infoResult.url
            
            logger.info("New manifest version available: $version, downloading")
            reporter.log("New manifest version available: $version", SyncStatus.PROGRESS)

            // Stays null when version or url is missing, or when the download yields an empty or
            // missing manifest, and that ends the sync at the null check below.
            var downloadedManifest: Manifest? = null
            if (version != null && url != null) {
                // For version "1.2.3" the tag is "1-2-3", giving a file named
                // "manifest.<platform version>.1-2-3.7z" in diskPath.
                val sanitizedTag = version.replace(".", "-")
                // A latch of one lets this thread block until ManifestDownloadCallback stores its
                // result in resultRef and counts down.
                val latch = CountDownLatch(1)
                val resultRef = AtomicReference<Manifest>()
                val downloadSite = File(diskPath, "manifest." + bundleConfig.version + "." + sanitizedTag + ".7z")
                
                val downloader = BundleDownloader(
                    OkHttpClientProvider.getOkHttpClient(),
                    downloadSite.path,
                    diskPath,
                    url,
                    ManifestDownloadCallback(latch, this, sanitizedTag, resultRef, downloadSite)
                )
                downloader.start()

                // Waits with no timeout, so this call returns only after the callback counts the
                // latch down.
                latch.await()
                val resultManifest = resultRef.get()
                // An empty manifest is treated like a failed download and is reported through
                // onError.
                if (resultManifest != null && !resultManifest.isEmpty()) {
                    logger.debug("Manifest is updated")
                    reporter.log("New manifest version available: $version", SyncStatus.SUCCESS)
                    downloadedManifest = resultManifest
                } else {
                    reporter.log("New manifest version available: $version", SyncStatus.FAILED)
                    val e = RuntimeException("Manifest is invalid")
                    syncListener.onError(e)
                }
            }
            val remoteMan = downloadedManifest
            // Tracking finishes with -13 here; when version or url was missing, the listener
            // receives no callback on this path.
            if (remoteMan == null) {
                updateTrackManager.finish(-13, "Main manifest invalid")
                return
            }
            // Patching is only allowed when the current version is newer than the minimum diff version
            val patchEnabled = condition.isCancelled()
            val currentVersion = store.currentManifest().version
            val minDiffRnVersion = infoResult.minDiffRnVersion
            // Example: with patchEnabled true, currentVersion "2.1.0" and minDiffRnVersion
            // "2.0.0", compareVersions is positive and snapshot patching is allowed; an equal
            // version or a null on either side disables it.
            val canPatchSnapshot = patchEnabled && currentVersion != null && minDiffRnVersion != null &&
                VersionComparator.compareVersions(currentVersion, minDiffRnVersion) > 0
            logger.info("New manifest version found (${infoResult.rnVersion}), update is required")
            reporter.info("New manifest version found (${infoResult.rnVersion}}, update is required")

            // Only the manifest is used; the newly installed plugin list is dropped, and
            // applyManifestUpdate gets an empty list with useStoredDiff false.
            val localMan = resolveManifestAndNewPlugins(pluginFileNames).first
            
            applyManifestUpdate(pluginFileNames, localMan, remoteMan, syncListener, canPatchSnapshot, false, emptyList())
            // Runs once applyManifestUpdate returns, which can be before the background downloads
            // it started have finished.
            manifestInfoFetcher.cancelDownload()
        } else {
            // No new manifest-info - resume from stored manifest
            logger.info("Manifest version is latest, looking at last downloaded manifest")
            reporter.info("Manifest version is latest, looking at last downloaded manifest")
            
            // The resume branch keeps both the local manifest and the newly installed plugins, so
            // those plugins are passed on to each diff.
            val pair = resolveManifestAndNewPlugins(pluginFileNames)
            val localMan = pair.first
            val newPlugins = pair.second
            
            val manifestToUpdate = store.manifestToUpdate()
            // A null or empty stored manifest means no earlier update is pending, so the listener
            // gets onComplete(false).
            if (manifestToUpdate == null || manifestToUpdate.isEmpty()) {
                logger.info("No outstanding manifests to update")
                reporter.info("No outstanding manifests to update")
                syncListener.onComplete(false)
                return
            }
            
            // Old and new version fields are both read from the current manifest info, because no
            // new info arrived.
            updateTrackManager.start(
                platformVersion = bundleConfig.version,
                oldRnVersionName = store?.currentManifestInfo()?.rnVersion,
                oldSnapshotId = store?.currentManifestInfo()?.snapshotId,
                newRnVersionName = store?.currentManifestInfo()?.rnVersion,
                newSnapshotId = store?.currentManifestInfo()?.snapshotId,
                numberOfResumedShards = store?.let {
                    // Increments and stores resume_count; for example, a stored 2 becomes 3, which
                    // is reported as numberOfResumedShards.
                    val count = it.prefs.getInt("resume_count", 0) + 1
                    it.prefs.edit().putInt("resume_count", count).apply()
                    count
                }
            )
            updateTrackManager.advance(UpdateStage.DOWNLOAD_MANIFEST)
            // A resumed update always uses the stored diff and never allows snapshot patching.
            applyManifestUpdate(pluginFileNames, localMan, manifestToUpdate, syncListener, false, true, newPlugins)
        }
    }

    /**
     * Returns the manifest to diff from, plus the bundle names found on disk that are absent from
     * store.knownBundleNames(). An empty updated manifest short-circuits to the current manifest
     * with no new plugins.
     */
    fun resolveManifestAndNewPlugins(pluginFileNames: HashSet<String>): Pair<Manifest, List<String>> {
        logger.info("Getting manifest to update")
        return if (store.updatedManifest().isEmpty()) {
            logger.debug("Updated manifest is empty, using current manifest")
            Pair(store.currentManifest(), emptyList())
        } else {
            val localMan = store.updatedManifest()
            val oldBundles = store.knownBundleNames()
            val newPlugins = pluginFileNames
                .asSequence()
                .map { it.removeSuffix(".bundle") }
                .filter { it !in oldBundles }
                .toList()
            logger.debug("${newPlugins.size} plugins were newly installed: ${newPlugins.joinToString(", ")}")
            
            if (newPlugins.isNotEmpty()) {
                // saveManifest(localMan) is called only when manifestToUpdate() is empty.
                if (store.manifestToUpdate().isEmpty()) {
                    store.saveManifest(localMan)
                }
                val currentMan = store.currentManifest()
                // Each newly installed plugin that the current manifest contains has its entry
                // replaced or added in the updated manifest, so the diff starts from the current
                // manifest's entry; plugins unknown to the current manifest are left unchanged.
                newPlugins.forEach { pluginName ->
                    val currentPlugin = currentMan.findPlugin(pluginName)
                    if (currentPlugin != null) {
                        logger.debug("Replacing $pluginName plugin in updated manifest with current's")
                        localMan.replaceOrAddPlugin(pluginName, currentPlugin)
                    }
                }
            }
            Pair(localMan, newPlugins)
        }
    }

    /**
     * Diffs localMan against remoteMan plugin by plugin and saves remoteMan. It then starts either
     * the plain download thread, the zip-patch flow or the bundle-diff fallback. pluginFileNames
     * is the set of bundles on disk, canPatchSnapshot goes to ManifestSync, and useStoredDiff and
     * newPlugins are passed to every diffBundle call.
     */
    fun applyManifestUpdate(
        pluginFileNames: HashSet<String>,
        localMan: Manifest,
        remoteMan: Manifest,
        callback: SyncListener,
        canPatchSnapshot: Boolean,
        useStoredDiff: Boolean,
        newPlugins: List<String>
    ) {
        // Shared with BundleDiffCalculator; after the diff is built, a false value makes this
        // method finish with -12 and call onError.
        val validityFlag = AtomicBoolean(true)
        val diffCalculator = BundleDiffCalculator(PluginDownloadTask(diskPath), validityFlag, useStrongHashing, pluginFileNames)
        
        val diffsBuilder = ManifestDiff.Builder()
        val pluginDiffs = mutableListOf<BundleDiff>()
        
        val localPlugins = ManifestUtils.createPluginMap(localMan)
        val remotePlugins = ManifestUtils.createPluginMap(remoteMan)
        
        val totalLocalCount = localMan.plugins.size
        // Sized from localMan.plugins and counted down once for each localPlugins entry in the
        // first loop, which calls diffBundle on this thread.
        val latch = CountDownLatch(totalLocalCount)
        logger.info("Total number of plugins from local manifest : ${localMan.plugins.size}")
        
        // Aborting yields an empty diff without the collected bundle diffs
        val finalDiff = run {
            // Each local plugin is removed from remotePlugins when matched, so after this loop
            // remotePlugins holds only plugins that are new in the remote manifest.
            for (localEntry in localPlugins) {
                val plugBuilder = BundleDiff.Builder()
                val remotePlugin = remotePlugins.remove(localEntry.key)
                
                if (remotePlugin != null) {
                    // manifestDownloadSuccessful is checked before each diff, and once it is false
                    // the run block returns immediately.
                    if (!diffCalculator.manifestDownloadSuccessful.get()) {
                        logger.info("Aborting plugin manifest download")
                        return@run diffsBuilder.build()
                    }
                    val plugDiff = diffCalculator.diffBundle(localEntry.value, remotePlugin, useStoredDiff, newPlugins)
                    if (plugDiff != null) {
                        pluginDiffs.add(plugDiff)
                    }
                    latch.countDown()
                    logger.debug("Countdown value is ${latch.count}")
                } else {
                    logger.debug("Local manifest countdown latch is now ${latch.count}")
                    // A local plugin missing from the remote manifest becomes a diff whose second
                    // side is null.
                    val reactBund = localEntry.value.toReactBundle()
                    plugBuilder.bundle(Pair(reactBund, null))
                    pluginDiffs.add(plugBuilder.build())
                    latch.countDown()
                    logger.debug("Countdown value is ${latch.count}")
                }
            }
            
            logger.debug("Countdown completed for all plugins in local manifest")
            latch.await()
            
            // Only entries without a local counterpart reach diffBundle, with null as the local
            // side, because the first loop already removed the matched ones.
            for (remoteEntry in remotePlugins) {
                val localPlugin = localPlugins[remoteEntry.key]
                if (localPlugin == null) {
                    if (!diffCalculator.manifestDownloadSuccessful.get()) {
                        logger.debug("Aborting plugin manifest download")
                        return@run diffsBuilder.build()
                    }
                    val plugDiff = diffCalculator.diffBundle(localPlugin, remoteEntry.value, useStoredDiff, newPlugins)
                    if (plugDiff != null) {
                        pluginDiffs.add(plugDiff)
                    }
                }
            }
            
            // The bundle diffs and the remote assets base URL are set only on this path, not on
            // the abort returns.
            diffsBuilder.bundleDiffList(pluginDiffs).assetBaseURL(remoteMan.assetsBaseURL).build()
        }
        // Saved before the validity and emptiness checks, so it is stored even when the sync then
        // fails or has nothing to do.
        store.saveManifest(remoteMan)
        
        if (!validityFlag.get()) {
            updateTrackManager.finish(-12, "Error downloading plugin manifests")
            callback.onError(Exception("Error downloading plugin manifests"))
            return
        }
        
        // With nothing to update, tracking ends with -11 and an empty Manifest is saved, replacing
        // the remoteMan saved just above.
        if (finalDiff.isEmpty()) {
            updateTrackManager.finish(-11)
            logger.info("Nothing to update")
            store.saveManifest(Manifest())
            callback.onComplete(false)
            return
        }
        
        // ManifestSync groups the HTTP client, the main, download/ and temp/ folders under
        // diskPath, both manifests, the diff, the callback and canPatchSnapshot; the code below
        // reads its fields.
        val syncer = ManifestSync(OkHttpClientProvider.getOkHttpClient(), File(diskPath), File(diskPath).resolve("download/"), File(diskPath).resolve("temp/"), store, localMan, remoteMan, finalDiff, callback, canPatchSnapshot, androidx.camera.core.impl.utils.futures.e(this, 3))
        // Receives the diff list and a ManifestSyncCallback; its diffs, protectedFiles and
        // downloader drive the three flows below.
        val patchDownloader = PluginPatchDownloader(
            syncer.client,
            syncer.mainFolder.path,
            syncer.downloadFolder.path,
            syncer.tempFolder.path,
            pluginFileNames,
            syncer.manifestDiff.bundleDiffList,
            ManifestSyncCallback(syncer, pluginFileNames)
        )
        val assetsBaseURL = syncer.remoteManifest.assetsBaseURL
        val patchingEnabled = syncer.patchingEnabled
        updateTrackManager.enterStep(UpdateStage.DOWNLOAD_PATCHES)

        // Plugins whose manifest hash differs can be updated through a zip patch
        val pluginPatchDiffs: List<BundleDiff> = if (patchDownloader.protectedFiles.isEmpty()) {
            patchDownloader.diffs.filter { it.bundle.first != null && it.bundle.second != null && it.hasManifestChanged() }
        } else {
            patchDownloader.diffs.filter {
                val bundle = it.bundle.first
                bundle != null && it.hasManifestChanged() && patchDownloader.protectedFiles.contains(bundle.name)
            }
        }
        // Taken only when the old bundle's name is in protectedFiles, so with an empty
        // protectedFiles this list is always empty.
        val jsChangedDiffs = patchDownloader.diffs.filter {
            val bundle = it.bundle.first
            bundle != null && it.hasJSChanged() && patchDownloader.protectedFiles.contains(bundle.name)
        }

        // With neither list populated, PatchDownloadThread runs the downloader on its own thread,
        // so this method returns without waiting for it.
        if (pluginPatchDiffs.isEmpty() && jsChangedDiffs.isEmpty()) {
            logger.info("Nothing to update")
            val thread: Thread = PatchDownloadThread(patchDownloader)
            try {
                // The stack-size change is tried only when StackSizeFix reports it is needed; any
                // Throwable is reported and the thread is started anyway.
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread)
                }
            } catch (e: Throwable) {
                LuBanMgr.getInstance().reportException(e)
            }
            thread.start()
        } else if (pluginPatchDiffs.isNotEmpty() && patchingEnabled) {
            // Runs when at least one plugin's manifest changed and the syncer allows patching, and
            // it blocks on patchLatch until every patch download has counted down.
            logger.info("Use plugin patch flow")
            val tracker = updateTrackManager
            // The tracker object serves as the lock for writing the patch total into its current
            // record.
            synchronized(tracker) {
                tracker.current.totalPatchCount = pluginPatchDiffs.size.toLong()
            }
            // One count per patch; the latch, success flag, error reference and error buffer are
            // shared by every PatchDownloadCallback.
            val patchLatch = CountDownLatch(pluginPatchDiffs.size)
            val patchSuccess = AtomicBoolean(true)
            val errorRef = AtomicReference<Exception>()
            val errorBuffer = StringBuffer()
            for (diff in pluginPatchDiffs) {
                val oldHash = diff.bundle.first.manifestStrongHashing
                val newHash = diff.bundle.second.manifestStrongHashing
                logger.info(diff.bundle.first.name + "'s md5 is different")
                // Example: old hash a1 and new hash b2 give the URL assetsBaseURL +
                // "zip-patch/a1-b2.7z" and a local file a1-b2.7z in outputDir.
                val patchUrl = assetsBaseURL + "zip-patch/" + oldHash + "-" + newHash + ".7z"
                val patchFile = File(patchDownloader.outputDir, "$oldHash-$newHash.7z")
                logger.info("Patch download started for ${diff.bundle.first.name}, url is $patchUrl")
                BundleDownloader(
                    patchDownloader.httpClient,
                    patchFile.path,
                    patchDownloader.diffDir,
                    patchUrl,
                    PatchDownloadCallback(diff, patchUrl, patchSuccess, errorRef, errorBuffer, patchLatch, patchFile)
                ).start()
            }
            try {
                // The lock file is present only after a completed patch update
                val lockFile = File(patchDownloader.sourceDir, "js.lock")
                // The lock is removed before waiting for the patches and is recreated only after
                // patching succeeds, so a failed flow leaves no lock file.
                if (lockFile.exists()) {
                    logger.info("Delete download lock file")
                    lockFile.delete()
                }
                patchLatch.await()
                // A failed patch download abandons patching: the diff directory is deleted and
                // only jsChangedDiffs go to the bundle-diff downloader, tracked as -22.
                if (!patchSuccess.get()) {
                    updateTrackManager.advance(
                        UpdateStage.DOWNLOAD_BUNDLES, -22,
                        "Patch downloads failed, fallback to bundleDiff logic", errorBuffer.toString()
                    )
                    logger.info("Patch downloads failed, fallback to bundleDiff logic")
                    FileUtils2.deleteRecursively(File(patchDownloader.diffDir))
                    patchDownloader.downloader.download(ArrayList(jsChangedDiffs))
                } else {
                    updateTrackManager.enterStep(UpdateStage.PATCH_BUNDLE_ASSETS)
                    logger.info("Patch downloads successful for all plugins, proceed to patch")
                    val manifestFiles = ArrayList<File>()
                    try {
                        val tempDir = File(patchDownloader.diffDir)
                        val relativePaths = ArrayList<String>()
                        // Collects the paths of all files in diffDir relative to it; for example,
                        // diffDir/a/b.js becomes a/b.js.
                        for (path in FileUtils2.listFilePaths(tempDir) as HashSet<String>) {
                            relativePaths.add(tempDir.toURI().relativize(File(path).toURI()).path)
                        }
                        val manifestContents = ArrayList<PluginManifest>()
                        for (diff in pluginPatchDiffs) {
                            // Each patched plugin is read from <name>.manifest.json in diffDir; if
                            // reading throws, the catch below records a patch failure.
                            val manifestFile = File(patchDownloader.diffDir, diff.bundle.first.name + ".manifest.json")
                            manifestFiles.add(manifestFile)
                            manifestContents.add(FileUtils2.readPluginManifest(manifestFile))
                        }
                        // patchSuccess and errorRef are passed in and checked again once
                        // applyPatches returns.
                        patchDownloader.applyPatches(relativePaths, manifestContents, patchSuccess, errorRef)
                    } catch (e: Exception) {
                        patchSuccess.set(false)
                        errorRef.set(e)
                    }
                    if (!patchSuccess.get()) {
                        // A patching failure falls back the same way as a download failure, using
                        // -30 and the stored error message or an empty string.
                        updateTrackManager.advance(
                            UpdateStage.DOWNLOAD_BUNDLES, -30,
                            "Patching failed, fallback to bundleDiff logic",
                            if (errorRef.get() != null) errorRef.get().message else ""
                        )
                        logger.info("Patching failed, fallback to bundleDiff logic")
                        FileUtils2.deleteRecursively(File(patchDownloader.diffDir))
                        patchDownloader.downloader.download(ArrayList(jsChangedDiffs))
                    } else {
                        try {
                            FileUtils2.deleteRecursively(File(patchDownloader.diffDir))
                            // On success the diff directory and plugin manifest files are removed,
                            // then the lock file is created, tracking finishes and the syncer's
                            // onSuccess runs.
                            for (manifestFile in manifestFiles) {
                                if (manifestFile.exists()) {
                                    manifestFile.delete()
                                }
                            }
                            logger.info("Create download lock file")
                            lockFile.createNewFile()
                            updateTrackManager.finish()
                            patchDownloader.syncer.onSuccess()
                        } catch (e: IOException) {
                            FileUtils2.deleteRecursively(File(patchDownloader.diffDir))
                            logger.error(e)
                            updateTrackManager.finish(-20, e.message)
                            patchDownloader.syncer.onFailure(e)
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures of the patch flow are reported to the sync callback
                callback.onError(e)
            }
        } else {
            // Reached when pluginPatchDiffs is empty but JS changes exist, or when patching is
            // disabled; the bundle total is set to the JS-changed count and tracked as -21.
            val tracker = updateTrackManager
            synchronized(tracker) {
                tracker.current.totalBundleCount = jsChangedDiffs.size.toLong()
            }
            updateTrackManager.advance(UpdateStage.DOWNLOAD_BUNDLES, -21, "Unable patching, fallback to bundleDiff logic")
            logger.info("Fallback to bundleDiff logic, pluginDiffs is empty: ${pluginPatchDiffs.isEmpty()} patchingEnable: $patchingEnabled")
            patchDownloader.downloader.download(ArrayList(jsChangedDiffs))
        }
    }
}
