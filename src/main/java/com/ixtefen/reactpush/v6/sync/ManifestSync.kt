/*
 * Runs one update sync of downloaded bundles. runSync fetches manifest info and either starts
 * fresh on a new snapshot or resumes a manifest downloaded earlier, then passes a local and a
 * remote manifest to applyManifestChanges. resolveManifestToUpdate supplies the local side: the
 * temp manifest, or the updated manifest with newly installed plugins merged in.
 * applyManifestChanges diffs plugins into BundleDiffs, then fetches each changed bundle as a zip
 * patch or as a fallback download, waiting on CountDownLatches handed to the download callbacks.
 * State persists in BundleStore (manifests, manifest info diff, resume_count), and progress is
 * reported to PixelDensity.batchTracker and the SyncListener.
 */
package com.ixtefen.reactpush.v6.sync

import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.PixelDensity.batchTracker as updateTrackManager
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.ManifestDiff
import com.ixtefen.reactpush.data.ManifestUtils
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.UpdateStage
import com.ixtefen.reactpush.util.BundleDownloader
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.SyncStatus
import com.ixtefen.reactpush.util.VersionComparator
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.v3.Cancelable
import com.ixtefen.reactpush.v3.DiffBundleTask
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.ManifestInfoFetcher
import com.ixtefen.reactpush.v4.load.FileBundleVerifier
import com.ixtefen.reactpush.download.PluginDownloadTask
import com.ixtefen.reactpush.diff.BundleDiffer
import com.ixtefen.reactpush.diff.ManifestInfoDiff
import com.ixtefen.reactpush.v6.download.BundleFallbackDownloader
import com.ixtefen.reactpush.v6.download.PluginPatchCallback
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * manifestInfoFetcher is queried once at the start of runSync. useLegacyDiff and verifyHashes only
 * configure the BundleDiffer, and copyTempManifest only decides whether resolveManifestToUpdate
 * copies the temp manifest. The remaining arguments are forwarded to DiffBundleTask.
 */
class ManifestSync(
    val store: BundleStore,
    val diskPath: String,
    metaUrl: String,
    reactConfig: BundleVersion,
    filter: Cancelable,
    val manifestInfoFetcher: ManifestInfoFetcher,
    force: Boolean,
    skipCompatibilityCheck: Boolean,
    val useLegacyDiff: Boolean,
    val verifyHashes: Boolean,
    val copyTempManifest: Boolean,
) : DiffBundleTask(store, diskPath, reactConfig, filter, force, skipCompatibilityCheck) {

    /**
     * Blocks the calling thread through the manifest download and all bundle downloads. Every path
     * ends in one call to syncListener.onError or onComplete, or in the success and failure
     * callbacks reached through applyManifestChanges.
     */
    override fun runSync(syncListener: SyncListener) {
        // Stamped before the network fetch, so a run that fails to fetch still updates the last
        // sync time.
        store.lastSyncTime.set(System.currentTimeMillis())

        // A null response means the fetch itself failed, which is an error. A response whose data
        // is null means no new manifest and takes the resume branch further down.
        val manifestInfoResponse = manifestInfoFetcher.fetchManifestInfo()
        if (manifestInfoResponse == null) {
            PixelDensity.logger.info("Failed to download meta-manifest or manifest info")
            syncListener.onError(RuntimeException("Failed to download meta-manifest or manifest info, likely due to network error."))
            return
        }

        // Names of the bundle files already on disk, without the suffix; for example "home.bundle"
        // becomes "home". If the directory cannot be listed, list returns null and the set is
        // empty.
        val downloadedFiles = File(diskPath)
            .list(FileBundleVerifier.BUNDLE_FILTER)
            ?.map { it.removeSuffix(".bundle") }
            ?.toHashSet()
            ?: hashSetOf()

        PixelDensity.logger.info("current bundles $downloadedFiles")

        // Manifest version download and checking.
        // Once it succeeds, bundles can be downloaded.
        val manifestInfo = manifestInfoResponse.data

        // If the snapshot is the same as the last recorded diff, resume the downloaded manifest.
        // Otherwise, download the new manifest version.
        if (manifestInfo != null) {
            // The flag comes from condition.isCancelled() and is the first requirement for
            // shouldUseLegacyDiff.
            val isPatchEnabled = condition.isCancelled()
            val tempManifestVersion = store.tempManifest.version
            val minDiffRnVersion = manifestInfo.minDiffRnVersion
            // True only when the flag is set, both versions are present, and compareVersions(temp,
            // min) is positive. The value reaches SyncSession as force, which chooses zip patches
            // over fallback downloads.
            val shouldUseLegacyDiff =
                isPatchEnabled
                        && tempManifestVersion != null
                        && minDiffRnVersion != null
                        && VersionComparator.compareVersions(
                    tempManifestVersion,
                    minDiffRnVersion
                ) > 0

            // The recorded diff tells whether this snapshot was already started. No diff, or a
            // different new snapshotId, means a fresh download. A matching snapshotId resumes the
            // stored downloaded manifest.
            val manifestInfoDiff = store.manifestInfoDiff
            if (manifestInfoDiff == null || manifestInfo.snapshotId != manifestInfoDiff.newManifestInfo?.snapshotId) {
                PixelDensity.logger.info("delete all old files in download folder")
                // A fresh snapshot throws away partial downloads and resets both manifests and the
                // diff, so no state from an earlier snapshot gets mixed in.
                File(diskPath).resolve("download/").deleteRecursively()
                store.setDownloadedManifest(Manifest())
                store.setUpdatedManifest(Manifest())
                store.setManifestInfoDiff(ManifestInfoDiff(null, null))
                PixelDensity.batchTracker.start(
                    bundleConfig.version, store?.currentManifestInfo?.rnVersion,
                    store?.currentManifestInfo?.snapshotId, manifestInfo.rnVersion, manifestInfo.snapshotId
                )
                // The resume counter restarts at zero for each new snapshot.
                store.preferences.edit().putInt("resume_count", 0).apply()
                PixelDensity.batchTracker.advance(UpdateStage.DOWNLOAD_MANIFEST)

                val rnVersion = manifestInfo.rnVersion
                val remoteManifestUrl = manifestInfo.url

                PixelDensity.logger.info("New manifest version available: $rnVersion, downloading")

                var remoteManifest: Manifest? = null
                // If the version or the URL is missing, nothing is downloaded and remoteManifest
                // stays null, so the check below completes with false rather than reporting an
                // error.
                if (rnVersion != null && remoteManifestUrl != null) {
                    // Builds the file name; for example rnVersion "1.2.3" gives "1-2-3" and the
                    // file "manifest.<bundleConfig.version>.1-2-3.7z" in diskPath.
                    val manifestFilename = rnVersion.replace(".", "-")

                    // The callback receives the latch and the reference. After await returns,
                    // whatever it stored in the reference is taken as the remote manifest.
                    val countDownLatch = CountDownLatch(1)
                    val manifestRef: AtomicReference<Manifest> = AtomicReference()
                    val manifestFile = File(diskPath, "manifest.${bundleConfig.version}.$manifestFilename.7z")

                    BundleDownloader(
                        OkHttpClientProvider.getOkHttpClient(),
                        manifestFile.path,
                        diskPath,
                        remoteManifestUrl,
                        ManifestDownloadCallback(countDownLatch, this, manifestFilename, manifestRef, manifestFile)
                    ).start()

                    // wait for the manifest download callback
                    countDownLatch.await()

                    // A null or empty manifest counts as invalid. That case is reported through
                    // onError, unlike the missing-URL case.
                    remoteManifest = manifestRef.get()
                    if (remoteManifest != null && !remoteManifest.isEmpty()) {
                        PixelDensity.logger.debug("Manifest is updated")
                        PixelDensity.cacheStore.log(
                            "New manifest version available: $rnVersion",
                            SyncStatus.SUCCESS
                        )
                    } else {
                        PixelDensity.cacheStore.log(
                            "New manifest version available: $rnVersion",
                            SyncStatus.FAILED
                        )
                        syncListener.onError(RuntimeException("Manifest is invalid"))
                        remoteManifest = null
                        return
                    }
                }

                // Reached when rnVersion or the URL was null.
                if (remoteManifest == null) {
                    PixelDensity.logger.info("manifest invalid, stop update")
                    syncListener.onComplete(false)
                    return
                }

                // set remote manifest to app
                store.setDownloadedManifest(remoteManifest)

                // Records old and new manifest info. A later run with the same snapshotId then
                // takes the resume branch instead of downloading again.
                store.setManifestInfoDiff(ManifestInfoDiff(store.currentManifestInfo, manifestInfo))
                // when a new manifest version is found, we must download
                PixelDensity.logger.info("New manifest version found (${manifestInfo.rnVersion}), update is required")

                // proceed to bundle update
                val toUpdateManifestPair = resolveManifestToUpdate(downloadedFiles)
                applyManifestChanges(
                    downloadedFiles,
                    toUpdateManifestPair.first,
                    remoteManifest,
                    syncListener,
                    shouldUseLegacyDiff,
                )
            } else {
                // Same snapshot as the recorded diff: the manifest is not downloaded again, and
                // the stored downloaded manifest is reused when it is not empty.
                PixelDensity.logger.info("snapshotId equals, manifest info diff $manifestInfoDiff")
                val toUpdateManifestPair = resolveManifestToUpdate(downloadedFiles)
                val currentManifest = store.downloadedManifest
                if (currentManifest != null && !currentManifest.isEmpty()) {
                    // increase and persist the resume count
                    val resumeCount = store?.let {
                        // The stored count goes up by one per resumed run; for example a stored 2
                        // becomes 3 and is passed to the tracker.
                        val count = it.preferences.getInt("resume_count", 0) + 1
                        it.preferences.edit().putInt("resume_count", count).apply()
                        count
                    }
                    // Tracking restarts with the versions from the recorded diff, not from the
                    // freshly fetched info.
                    PixelDensity.batchTracker.start(
                        bundleConfig.version, manifestInfoDiff.oldManifestInfo?.rnVersion,
                        manifestInfoDiff.oldManifestInfo?.snapshotId, manifestInfoDiff.newManifestInfo?.rnVersion,
                        manifestInfoDiff.newManifestInfo?.snapshotId, resumeCount
                    )
                    applyManifestChanges(
                        downloadedFiles,
                        toUpdateManifestPair.first,
                        currentManifest,
                        syncListener,
                        shouldUseLegacyDiff
                    )
                } else {
                    PixelDensity.logger.info("No outstanding manifests to update")
                    syncListener.onComplete(false)
                }

            }
        } else {
            // The response had no data. A non-empty manifest left from an earlier run is still
            // applied, with shouldUseLegacyDiff forced to false.
            PixelDensity.logger.info("Manifest version is latest, resume last downloaded manifest")

            val currentManifest = store.downloadedManifest

            // default update
            if (currentManifest != null && !currentManifest.isEmpty()) {
                val toUpdateManifestPair = resolveManifestToUpdate(downloadedFiles)
                applyManifestChanges(
                    downloadedFiles,
                    toUpdateManifestPair.first,
                    store.downloadedManifest,
                    syncListener,
                    false
                )
            } else {
                PixelDensity.logger.info("No new manifest version, stop")
                // cancelled state
                syncListener.onComplete(false)
            }
        }
    }

    /**
     * Returns the local manifest to diff against, plus the names of bundles on disk that are
     * absent from store.previousPlugins. The second list is empty whenever the updated manifest is
     * empty.
     */
    fun resolveManifestToUpdate(currentBundles: HashSet<String>): Pair<Manifest, List<String>> {
        PixelDensity.logger.info("Getting manifest to update")

        // An empty updated manifest means the current manifest is used.
        val (plugins, bundlesToBeReplaced) = if (store.updatedManifest.isEmpty()) {
            PixelDensity.logger.debug("Updated manifest is empty, using current manifest")
            // With copyTempManifest set, the caller gets a copy of the temp manifest, so changes
            // made later in the sync do not reach the stored instance.
            if (copyTempManifest) {
                val tempManifestCopy = store.tempManifest.createCopy()
                Pair(
                    // provide a copy of current manifest to avoid overwriting.
                    tempManifestCopy,
                    emptyList<String>(),
                )
            } else {
                Pair(store.tempManifest, emptyList<String>())
            }
        } else {
            val downloadedManifest = store.updatedManifest
            val previousPlugins = store.previousPlugins

            // Names present in currentBundles but not in previousPlugins count as newly installed.
            // For example, bundles {a, b} with previous plugins {a} give [b].
            val newlyInstalledPlugins = currentBundles.asSequence()
                .map { it.removeSuffix(".bundle") }
                .filterNot { previousPlugins.contains(it) }
                .toList()

            PixelDensity.logger.info("${newlyInstalledPlugins.size} plugins were newly installed: ${newlyInstalledPlugins.joinToString(", ")}")

            if (newlyInstalledPlugins.isNotEmpty()) {
                // if downloaded manifest is empty, we store the updated manifest as the downloaded one
                if (store.downloadedManifest.isEmpty()) {
                    store.setDownloadedManifest(downloadedManifest)
                }
                // if current manifest exists, we replace or add bundles to updated manifest so that
                // it can be included in the update procedure.
                val currentManifest = store.tempManifest
                // A newly installed bundle that the temp manifest also lists gets the temp
                // manifest's plugin entry inside the updated manifest. Names the temp manifest
                // does not know are left unchanged.
                newlyInstalledPlugins.forEach { bundleName ->
                    val plugin = currentManifest.findPlugin(bundleName)
                    if (plugin != null) {
                        PixelDensity.logger.debug("Replacing $bundleName plugin in updated manifest with current's")
                        // override the plugin in the updated manifest with the current one
                        downloadedManifest.replaceOrAddPlugin(bundleName, plugin)
                    }
                }
            }
            Pair(downloadedManifest, newlyInstalledPlugins)
        }
        return Pair(plugins, bundlesToBeReplaced)

    }


    /**
     * Diffs localManifest against remoteManifest, then downloads every changed bundle that passes
     * the ignoredPaths filter. shouldUseLegacyDiff chooses zip patches over fallback downloads.
     * The outcome goes to syncListener for diff errors or an empty diff, and through the
     * downloader's syncConfig otherwise.
     */
    fun applyManifestChanges(
        currentBundles: HashSet<String>,
        localManifest: Manifest,
        remoteManifest: Manifest,
        syncListener: SyncListener,
        shouldUseLegacyDiff: Boolean
    ) {
        // This flag is handed to the differ and checked after diffing; if it is false, the sync
        // ends with an error before any bundle is downloaded.
        val isBundleManifestDownloadSuccessful = AtomicBoolean(true)
        val differ =
            BundleDiffer(
                PluginDownloadTask(diskPath),
                isBundleManifestDownloadSuccessful,
                useLegacyDiff,
                currentBundles,
                store,
                verifyHashes
            )

        // ======================== Diff Manifests ======================== //

        val manifestDiffBuilder = ManifestDiff.Builder()
        val bundleDiffList: MutableList<BundleDiff> = ArrayList()

        // map1 holds the local plugins and map2 the remote plugins. map2 loses each key that
        // matches map1 during the first loop, so afterwards it holds only plugins that are new on
        // the remote side.
        val map1 = ManifestUtils.createPluginMap(localManifest)
        val map2 = ManifestUtils.createPluginMap(remoteManifest)
        // The latch is sized from map1 when forceRefresh is set, otherwise from the local plugins
        // list. The first loop counts it down once for each map1 entry it finishes.
        val latch =
            if (differ.forceRefresh)
                CountDownLatch(map1.size) else CountDownLatch(localManifest.plugins.size)
        PixelDensity.logger.info("Total number of plugins from local manifest : ${differ.forceRefresh}, ${map1.size}, ${localManifest.plugins.size}")

        // an aborted diff returns an empty result right away
        val manifestDiff: ManifestDiff = run diff@{
            for (entry in map1) {
                val bundleDiffBuilder = BundleDiff.Builder()

                // entry.value = current bundle in local manifest
                val plugin2: Plugin? = map2.remove(entry.key)
                if (plugin2 == null) {
                    PixelDensity.logger.info("remote plugin is null ${entry.value.plugin}")
                    PixelDensity.logger.debug("Local manifest countdown latch is now ${latch.count}")
                    entry.value.toNewReactBundle().let {
                        bundleDiffBuilder.bundle(Pair(it, null))
                        bundleDiffList.add(bundleDiffBuilder.build())
                        latch.countDown()
                        PixelDensity.logger.debug("Countdown value is ${latch.count}")
                    }

                } else {
                    // Once the differ flags a failed plugin manifest download, diffing stops and
                    // an empty ManifestDiff is returned. The outcome is then decided by the flag
                    // check after the run block.
                    if (!differ.isPluginManifestDownloadSuccessful.get()) {
                        PixelDensity.logger.info("Aborting plugin manifest download")
                        return@diff manifestDiffBuilder.build()
                    }

                    // A null diff from diffBundles adds nothing to the list.
                    val bundleDiff = differ.diffBundles(entry.value, plugin2)
                    bundleDiff?.let { bundleDiffList.add(it) }
                    latch.countDown()
                    PixelDensity.logger.debug("Countdown value is ${latch.count}")

                    // store the remote manifest when the plugin is one of the current bundles
                    if (differ.currentBundles.contains(entry.value.plugin)) {
                        differ.store.setDownloadedManifest(remoteManifest)
                    }
                }
            }

            PixelDensity.logger.debug("Countdown completed for all plugins in local manifest")
            latch.await()
            // Every remaining key is absent from map1, so plugin1 is always null here, and each
            // diff describes a bundle that exists only on the remote side.
            for (entry in map2) {
                val plugin1 = map1[entry.key]
                if (plugin1 == null) {
                    if (differ.isPluginManifestDownloadSuccessful.get()) {
                        val bundleDiff = differ.diffBundles(plugin1, entry.value)
                        bundleDiff?.let { bundleDiffList.add(it) }
                    } else {
                        PixelDensity.logger.debug("Aborting plugin manifest download")
                        return@diff manifestDiffBuilder.build()
                    }
                }
            }

            // The normal result carries the collected diffs and the remote asset base URL that
            // patch URLs are built from.
            manifestDiffBuilder
                .bundleDiffList(bundleDiffList)
                .assetBaseURL(remoteManifest.assetsBaseURL)
                .build()
        }

        // The remote manifest is stored before the outcome checks. The empty-diff branch below
        // then resets it to an empty Manifest.
        store.setDownloadedManifest(remoteManifest)
        // A failure reported by the differ ends the sync with tracker code -12 and onError, even
        // when some diffs were collected.
        if (!isBundleManifestDownloadSuccessful.get()) {
            PixelDensity.batchTracker.finish(-12, "Error downloading plugin manifests")
            syncListener.onError(Exception("Error downloading plugin manifests"))
            return
        }
        // nothing to diff
        if (manifestDiff.isEmpty) {
            PixelDensity.batchTracker.finish(-11)
            PixelDensity.logger.info("Nothing to update")
            // reset the downloaded manifest to empty
            store.setDownloadedManifest(Manifest())
            syncListener.onComplete(false)
            return
        }

        // ======================== Bundle Downloading ======================== //

        val syncSession = SyncSession(
            httpClient = OkHttpClientProvider.getOkHttpClient(),
            mainFolder = File(diskPath),
            downloadFolder = File(diskPath).resolve("download/"),
            tempFolder = File(diskPath).resolve("temp/"),
            store = store,
            local = localManifest,
            remote = remoteManifest,
            manifestDiff = manifestDiff,
            syncListener = syncListener,
            force = shouldUseLegacyDiff,
        )

        // SyncSession gathers the folders, manifests and force flag. The downloader receives the
        // paths, the installed bundle names, the diffs, and a BundleSyncListener that wraps the
        // session.
        val fallbackDownloader = BundleFallbackDownloader(
            syncSession.httpClient,
            syncSession.mainFolder.path,
            syncSession.downloadFolder.path,
            syncSession.tempFolder.path,
            currentBundles,
            syncSession.manifestDiff.bundleDiffList,
            BundleSyncListener(syncSession, currentBundles)
        )

        val assetsBaseURL = syncSession.remote.assetsBaseURL
        val force = syncSession.force

        // Inside apply, unqualified names such as diffs, ignoredPaths, syncConfig, downloadDir,
        // diffDir, host and client resolve against fallbackDownloader before the enclosing class.
        fallbackDownloader.apply {

            // bundles whose manifest changed and that are currently installed
            val toBeUpdatedDiffs = ArrayList<BundleDiff>()
            val toBeUpdatedManifest = ArrayList<String>()
            for (bundleDiff in diffs) {
                val oldBundle = bundleDiff.bundle.first
                val newBundle = bundleDiff.bundle.second
                // Only diffs with both an old and a new bundle, a changed manifest, and an old
                // name found in ignoredPaths are downloaded. Added and removed bundles are not
                // fetched here.
                if (oldBundle != null && newBundle != null && bundleDiff.hasManifestChanged() && ignoredPaths.contains(oldBundle.name)) {
                    toBeUpdatedDiffs.add(bundleDiff)
                    toBeUpdatedManifest.add(newBundle.name)
                }
            }

            // With no qualifying diff, the tracker step ends with -11 and syncConfig still
            // receives onSuccess.
            if (toBeUpdatedDiffs.isEmpty()) {
                PixelDensity.logger.info("Nothing to update")
                PixelDensity.batchTracker.endStep(-11, "Nothing to update", "")
                syncConfig.onSuccess()
            } else {
                // Tracker fields are written while holding the tracker's monitor, so each write is
                // serialized with other code that synchronizes on it.
                PixelDensity.batchTracker.let { tracker ->
                    synchronized(tracker) {
                        tracker.current.pluginList = PixelDensity.gson.toJson(toBeUpdatedManifest)
                    }
                }
                PixelDensity.batchTracker.let { tracker ->
                    synchronized(tracker) {
                        tracker.current.totalBundleCount = toBeUpdatedManifest.size.toLong()
                    }
                }
                PixelDensity.batchTracker.moveTo(UpdateStage.DOWNLOAD_BUNDLES)

                // A leftover js.lock in the download folder is removed before new downloads begin.
                val jsBundleLock = File(downloadDir, "js.lock")
                if (jsBundleLock.exists()) {
                    PixelDensity.logger.info("Delete download lock file")
                    jsBundleLock.delete()
                }

                // each diff in diff list is a different bundle
                val bundleDiffDownloadsLatch = CountDownLatch(toBeUpdatedDiffs.size)
                // check if any of the bundle diff download failed
                val isDiffDownloadSuccess = AtomicBoolean(true)
                toBeUpdatedDiffs
                    .forEach { bundleDiff ->
                        val filePath = File(downloadDir, "${bundleDiff.bundle.second!!.name}.bundle").path
                        // if the file is already there, check its checksum first
                        if (androidx.browser.a_2.F(File(filePath), bundleDiff.bundle.second!!.strongHashing)) {
                            PixelDensity.logger.debug("${bundleDiff.bundle.second!!.name} is already downloaded, skipping")
                            bundleDiffDownloadsLatch.countDown()
                        } else {

                            PixelDensity.batchTracker.recordPluginStep(UpdateStage.DOWNLOAD_PLUGIN_PATCH, bundleDiff.bundle.second!!.name)

                            // if a zip patch is available, download it. Otherwise, do a fallback download.
                            if (force) {
                                val name = bundleDiff.bundle.first!!.name
                                val oldBundleChecksum = bundleDiff.bundle.first!!.manifestStrongHashing
                                val newBundleChecksum = bundleDiff.bundle.second!!.manifestStrongHashing

                                if (oldBundleChecksum != null && newBundleChecksum != null) {
                                    // Builds the patch address; for example hashes "ab12" and
                                    // "cd34" give "<assetsBaseURL>zip-patch/ab12-cd34.7z", saved
                                    // as "ab12-cd34.7z" under host.
                                    val remoteUrl = assetsBaseURL + "zip-patch/" + "$oldBundleChecksum-$newBundleChecksum" + ".7z"
                                    // file path where the zip is downloaded to
                                    val file =
                                        File(host, "$oldBundleChecksum-$newBundleChecksum.7z")
                                    // The patch goes into a folder under diffDir named after the
                                    // old bundle. That folder is deleted once all downloads have
                                    // finished.
                                    val destPath = "$diffDir/${bundleDiff.bundle.first!!.name}"

                                    BundleDownloader(
                                        client,
                                        file.path,
                                        destPath,
                                        remoteUrl,
                                        PluginPatchCallback(
                                            this,
                                            name,
                                            remoteUrl,
                                            bundleDiff,
                                            bundleDiffDownloadsLatch,
                                            isDiffDownloadSuccess,
                                            destPath,
                                        )
                                    ).start()

                                } else {
                                    // With a missing hash, the tracker records patchResult -22 and
                                    // a fallback step with code -30, and the whole bundle is
                                    // downloaded instead.
                                    PixelDensity.batchTracker.let { tracker ->
                                        synchronized(tracker) {
                                            tracker.current.patchResult = -22
                                        }
                                    }
                                    PixelDensity.batchTracker.advancePlugin(
                                        UpdateStage.DOWNLOAD_PLUGIN_FALLBACK,
                                        name,
                                        -30,
                                        "",
                                        ""
                                    )
                                    fallbackDownload(
                                        bundleDiff,
                                        bundleDiffDownloadsLatch,
                                        isDiffDownloadSuccess,
                                    )
                                }

                            } else {
                                PixelDensity.batchTracker.let { tracker ->
                                    synchronized(tracker) {
                                        tracker.current.patchResult = -21
                                    }
                                }
                                fallbackDownload(
                                    bundleDiff,
                                    bundleDiffDownloadsLatch,
                                    isDiffDownloadSuccess,
                                )
                            }
                        }
                    }

                // await blocks until every count is released. An exception thrown here skips the
                // diff-folder cleanup and goes to the catch.
                try {
                    bundleDiffDownloadsLatch.await()

                    // delete diff
                    PixelDensity.logger.info("delete diff folder")
                    // The diff folder is deleted whether the downloads succeeded or not, as long
                    // as the wait completed.
                    FileUtils2.deleteRecursively(File(diffDir))

                    // A single failed download leaves the flag false, and the whole update then
                    // fails with tracker code -40. Only when every download succeeds does the step
                    // end with 0 and onSuccess.
                    if (isDiffDownloadSuccess.get()) {
                        PixelDensity.batchTracker.endStep(0, "", "")
                        syncConfig.onSuccess()
                    } else {
                        syncConfig.onFailure(Exception("Update failed"))
                        PixelDensity.batchTracker.finish(-40, "update failed")
                    }

                } catch (e: Exception) {
                    // The tracker is finished with code -40 and the exception message, which may
                    // be null.
                    syncConfig.onFailure(e)
                    PixelDensity.batchTracker.finish(-40, e.message)
                }
            }
        }
    }
}
