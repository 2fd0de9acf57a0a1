/*
 * Sends React Native bundle and page load requests to a loader, checking and preparing the bundle
 * files on a background thread before they load. Each request method resolves the bundle names and
 * starts event tracks. It then picks a loader through getBundleLoaderForContext,
 * getBundleLoaderForBundles or getBundleLoaderForPage. If that loader already reports the bundles
 * ready, it renders at once; otherwise it hands the work to loadBundles through
 * BackgroundExecutor. loadBundles tries a forced unpack, then promotion of downloaded files, then
 * a fresh verify, then an unpack of the packaged zip, and stops at the first step that verifies;
 * on the first valid pass of an unverified session it also fills bundleLoaders and gives the
 * manifest to the resolver and registry, which later loader lookups rely on. loadWithBundleLoader
 * then downloads missing plugins and waits for the loader's callback before finishing.
 */
package com.ixtefen.reactpush.v8.load

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.facebook.react.bridge.UiThreadUtil
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.BackgroundExecutor
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.ThreadUtil
import com.ixtefen.reactpush.util.UpdateHandler
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.listener.BundleUnpacker
import com.ixtefen.reactpush.listener.BundleVerifier
import com.ixtefen.reactpush.listener.CleanUpManager
import com.ixtefen.reactpush.listener.Initializable
import com.ixtefen.reactpush.v1.load.DispatchTask
import com.ixtefen.reactpush.v1.load.ReactLoadPipeline
import com.ixtefen.reactpush.update.DownloadPromoter
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.PluginDownloader
import com.ixtefen.reactpush.v4.load.PluginLoadTask
import com.ixtefen.reactpush.diff.ManifestInfoDiff
import com.ixtefen.reactpush.v4.load.PluginAwareBundleLoader
import com.ixtefen.reactpush.v8.utils.BundleResolver
import com.dalveren.app.application.ShopeeApplication
import plugin.PluginChecker
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Every constructor argument except bundleLoader73 goes on to PluginAwareBundleLoader;
 * bundleLoader73 is kept here as the loader for verified non-base experiment names, and
 * forceReload also sets pluginDownloadDeferred.
 */
class ReactRemoteLoader(
    manifestStore: BundleStore,
    bundleVerifier: BundleVerifier,
    bundleLoader: com.ixtefen.reactpush.v1.load.BundleLoader,
    bundleLoader73: ReactBundleLoader,
    unpacker: BundleUnpacker,
    pluginDownloader: PluginDownloader,
    context: ShopeeApplication,
    path: String,
    manifestConfig: BundleVersion,
    cleanUpManager: CleanUpManager,
    migrateManager: Initializable,
    enabled: Boolean,
    forceReload: Boolean
) : PluginAwareBundleLoader(
    manifestStore, bundleVerifier, bundleLoader, unpacker, pluginDownloader, context, path, manifestConfig, cleanUpManager, migrateManager, enabled, forceReload
) {
    /**
     * This single instance receives the manifest and is added to bundleLoaders for each non-base
     * experiment name that verifies in loadBundles.
     */
    val bundleLoader73: UpdateHandler = bundleLoader73

    /**
     * When true, loadWithBundleLoader also counts bundles whose plugin download is still listed in
     * pluginDownloader.activeJobs as missing, even if collectPatches left them out.
     */
    val pluginDownloadDeferred: Boolean = forceReload

    /**
     * Fixed at false, so the promote step in loadBundles runs whenever the files have not yet
     * verified.
     */
    val skipBundleUpdate: Boolean = false

    /**
     * This is filled only when a manifest loads for an unverified session. Until then every lookup
     * returns bundleRegistry.
     */
    val bundleLoaders = ArrayList<UpdateHandler>()

    /**
     * Uses the same loader lookup as startBundleLoad, but checks the names as given, without
     * adding dependents; the answer is whatever hasPendingFiles reports.
     */
    override fun isReadyToRender(bundles: List<String>): Boolean {
        val bundleLoader = getBundleLoaderForBundles(bundles)
        return bundleLoader.hasPendingFiles(bundles)
    }

    /**
     * Entry for base bundle loads; unlike the page path, an unverified session fails at once with
     * code -10 instead of reaching loadBundles.
     */
    override fun startBundleLoad(listener: BundleLoadListener, bundles: List<String>) {
        PixelDensity.logger.info("Started loading RN bundles, bundles: $bundles")

        // The expanded list, with dependents added, drives tracking, the loader choice and
        // loadBundles, so the -10 and 0 track endings cover the dependents as well.
        var resolvedBundles = BundleResolver.expandWithDependents(bundles)
        PixelDensity.eventTracker.startTracks("", 2, sessionInfo.version, resolvedBundles)
        val verified = bundleVerifier.isVerified()
        if (!verified) {
            PixelDensity.eventTracker.endTracksWithDefaults(resolvedBundles, -10)
            ReactLoadPipeline.notifyLoadFailed(listener, DownloadException(-10, "session not verified"))
            return
        }

        // The loader is picked from the expanded list, while the ready check below uses the names
        // as the caller passed them.
        val bundleLoader = getBundleLoaderForBundles(resolvedBundles)
        PixelDensity.logger.info("GetBundleLoader ${bundleLoader.path}")

        val isReadyToExecute = bundleLoader.hasPendingFiles(bundles)
        if (isReadyToExecute) {
            PixelDensity.logger.info("ReactLoadPipeline-start, isReadyToRender")
            PixelDensity.eventTracker.endTracksWithDefaults(resolvedBundles, 0, "Ready to render")
            renderWhenReady(listener)
        } else {
            // Unpacking, promotion, verification and plugin download run off the calling thread;
            // isBaseBundle is true here, which also closes the track keyed by the loader's path at
            // the end of loadBundles.
            BackgroundExecutor.execute {
                loadBundles(listener, true, resolvedBundles, null, 0, bundleLoader, null)
            }
        }
    }

    /**
     * Page entry: an unverified session is not rejected here. It skips the fast path, and
     * loadBundles does the first-time setup, while version picks the context name in
     * getBundleLoaderForPage.
     */
    override fun onPageLoadRequested(listener: BundleLoadListener, version: Int, pageName: String) {
        PixelDensity.logger.info("Started loading RN bundles, isBaseBundle: false pageName:$pageName")

        // false marks these as in-page bundles rather than the base bundle, both here and in the
        // later loader lookup.
        val resolvedBundles = BundleResolver.resolveBundlesForPage(pageName, false)
        PixelDensity.eventTracker.startTracks(pageName, 1, sessionInfo.version, resolvedBundles)
        val bundleLoader = getBundleLoaderForPage(resolvedBundles, pageName, version, false)
        PixelDensity.logger.info("GetBundleLoader ${bundleLoader.path}")
        // Both parts are needed: an unverified session always goes to loadBundles even if its
        // files look ready, so bundleLoaders and the manifest get set up first.
        val isReadyToExecute = bundleVerifier.isVerified() && bundleLoader.hasPendingFiles(resolvedBundles)
        if (isReadyToExecute) {
            PixelDensity.logger.info("ReactLoadPipeline-start, isReadyToRender")
            PixelDensity.eventTracker.endTracksWithDefaults(resolvedBundles, 0, "Ready to render")
            renderWhenReady(listener)
        } else {
            BackgroundExecutor.execute {
                loadBundles(listener, false, resolvedBundles, pageName, version, bundleLoader, null)
            }
        }
    }

    /**
     * Loads the bundles with the bundle loader bound to the given context.
     */
    override fun onBundleLoadRequested(listener: BundleLoadListener, bundles: List<String>, reactContext: ContextWrapper?) {
        // Same checks as startBundleLoad, but the loader comes from the context, and that context
        // is passed on so that loadBundles picks the loader bound to it again after setup.
        PixelDensity.logger.info("Started loading RN bundles, bundles: $bundles, reactContext: $reactContext")
        var resolvedBundles = BundleResolver.expandWithDependents(bundles)
        PixelDensity.eventTracker.startTracks("", 2, sessionInfo.version, resolvedBundles)
        val verified = bundleVerifier.isVerified()
        if (!verified) {
            PixelDensity.eventTracker.endTracksWithDefaults(resolvedBundles, -10)
            ReactLoadPipeline.notifyLoadFailed(listener, DownloadException(-10, "session not verified"))
            return
        }
        // get the bundle loader of the context
        val bundleLoader = getBundleLoaderForContext(reactContext)
        PixelDensity.logger.info("GetBundleLoader ${bundleLoader.path}")

        val isReadyToExecute = bundleLoader.hasPendingFiles(bundles)
        if (isReadyToExecute) {
            PixelDensity.logger.info("ReactLoadPipeline-start, isReadyToRender")
            PixelDensity.eventTracker.endTracksWithDefaults(resolvedBundles, 0, "Ready to render")
            renderWhenReady(listener)
        } else {
            BackgroundExecutor.execute {
                // Load bundles and start bundles loading
                loadBundles(listener, false, resolvedBundles, null, 0, bundleLoader, reactContext)
            }
        }
    }

    /**
     * Loads the page with version 0; the version only matters when resolveContextName chooses a
     * loader name.
     */
    override fun startPageLoad(listener: BundleLoadListener, pageName: String) {
        onPageLoadRequested(listener, 0, pageName)
    }


    /**
     * Unpacks, updates and verifies the bundle files when needed, then loads the bundles.
     *
     * @param listener listen when bundle loading finish, success or fail
     * @param isBaseBundle indicate loading RN base bundle or in-page bundles.
     *
     * @param bundles bundles to be load
     * @param pageName page name used to resolve the bundles when [bundles] is empty
     * @param version passed on to resolve the base name of the bundles
     * @param bundleLoader bundle loader reported in logs and tracking
     * @param reactContext when not null, the bundle loader bound to it loads the bundles
     */
    fun loadBundles(
        listener: BundleLoadListener,
        isBaseBundle: Boolean,
        bundles: List<String>,
        pageName: String?,
        version: Int,
        bundleLoader: UpdateHandler,
        reactContext: Context?
    ) {
        // Each recovery step below runs only while valid is still false, so the first step that
        // verifies the files ends the chain. For example, a verified session starts with valid
        // true and goes straight to loading, while an unverified one with a pending force unpack
        // tries that unpack first. A failure notifies the listener with -20 but still reaches the
        // base track ending at the bottom.
        PixelDensity.logger.info("Started loading RN bundles:$bundles, pageName: $pageName, bundleLoader: ${bundleLoader.path}")
        // The listener hears that loading began before any file work, so it is told even when the
        // run later fails.
        ReactLoadPipeline.notifyBeginLoading(listener)
        // Kept in a local and reread after each unpack or update, so the state that is saved and
        // passed to loadWithBundleLoader matches the files on disk at that point.
        var bundleState = bundleStore.state
        val verified = bundleVerifier.isVerified()
        if (!verified) {
            // Migration and the image zip download start only for an unverified session, and always
            // before the force-unpack and update steps below.
            unpackListener?.let {
                it.initialize()
                bundleUnpacker.startImageZipDownload()
            }
        }
        var valid = verified
        // The force-unpack flag is cleared only after a successful unpack, so a failed unpack is
        // tried again on the next load of an unverified session.
        if (!verified && bundleStore.needsForceUnpack()) {
            PixelDensity.logger.info("Force unpack, Unpacking bundle zip file")
            val unpackingResult = bundleUnpacker.unpack(this.context)
            PixelDensity.logger.info("Unpacking bundle zip file, success = $unpackingResult")
            bundleState = bundleStore.state
            if (unpackingResult) {
                valid = bundleVerifier.verify(bundleStore.manifest, bundleState)
                bundleStore.setForceUnpack(false)

                // Old, all and temp files are cleaned only after the unpack succeeded, never after
                // a failed one.
                cleanUpHandler?.let { cleanUpManager ->
                    cleanUpManager.cleanUpOld()
                    cleanUpManager.cleanUpAll()
                    cleanUpManager.cleanUpTemp()
                }
            }
        }
        if (!valid) {
            if (!skipBundleUpdate) {
                PixelDensity.logger.info("Updating bundle files")
                // Moves files for the pending bundles from the download directory into the bundle
                // directory; the manifest and state steps below run only when this returns true.
                val updateResult = DownloadPromoter(downloadDirectory, bundleDirectory, bundleStore.pendingBundles).promote()
                PixelDensity.logger.info("Bundle files updated: $updateResult")
                if (updateResult) {
                    val manifest = bundleStore.updatedManifest
                    // An empty updated manifest means only files changed, so the main manifest
                    // stays. Otherwise it becomes the main one, and the updated slot is reset to
                    // an empty Manifest so it is not applied again.
                    if (!manifest.isEmpty()) {
                        PixelDensity.logger.info("Updated manifest detected, setting it as main manifest")
                        bundleStore.saveManifest(manifest)
                        bundleStore.saveUpdatedManifest(Manifest())
                    }
                    bundleStore.commitUpdate()
                    // This saves the state held before promotion; the state is read again just
                    // before the verify below.
                    bundleStore.saveState(bundleState)
                    val manifestInfo = bundleStore.manifestInfoDiff
                    // Only the new side of the diff is stored, and then the diff is reset to
                    // (null, null) so the same info is not stored twice.
                    manifestInfo?.newManifestInfo?.let {
                        bundleStore.manifestInfoStore.save(it)
                    }
                    bundleStore.saveManifestInfoDiff(ManifestInfoDiff(null, null))
                    // A hash check is requested as soon as the update succeeds, so the verify on
                    // the next lines checks the new files.
                    bundleVerifier.setNeedsHashCheck(true)
                    bundleState = bundleStore.state
                    valid = bundleVerifier.verify(bundleStore.manifest, bundleState)
                }
            } else {
                PixelDensity.logger.info("Skip Updating bundle files")
            }
        }
        if (!valid) {
            // Reached when promotion returned false or its verify failed; this checks whatever is
            // now on disk and saves the resulting state.
            PixelDensity.logger.info("Verifying bundle files on disk")
            bundleState = bundleStore.state
            valid = bundleVerifier.verify(bundleStore.manifest, bundleState)
            bundleStore.saveState(bundleState)
            PixelDensity.logger.info("Result $valid")
        }
        // Last step: unpack the packaged zip. For a base bundle load, a track keyed by the
        // loader's path is started and moved to UNPACK_PREPACKAGE, and every requested bundle is
        // moved to that stage too.
        if (!valid) {
            if (isBaseBundle) {
                PixelDensity.eventTracker.startTrack(
                    1,
                    sessionInfo.version,
                    bundleLoader.path ?: "",
                    ""
                )
                PixelDensity.eventTracker.finishAndSetStep(bundleLoader.path ?: "", BundleStage.UNPACK_PREPACKAGE)
            }
            PixelDensity.eventTracker.setStepForAll(bundles, BundleStage.UNPACK_PREPACKAGE)
            PixelDensity.logger.info("Unpacking bundle zip file")
            val unpackingResult = bundleUnpacker.unpack(this.context)
            PixelDensity.logger.info("Unpacking bundle zip file, success = $unpackingResult")
            bundleState = bundleStore.state
            if (unpackingResult) {
                valid = bundleVerifier.verify(bundleStore.manifest, bundleState)
                cleanUpHandler?.let { cleanUpManager ->
                    cleanUpManager.cleanUpOld()
                    cleanUpManager.cleanUpAll()
                    cleanUpManager.cleanUpTemp()
                }
            }
            logUserBundles()
        }
        // Failure is reported with -20, but the method does not return: the valid branch is
        // skipped and the base track still ends below.
        if (!valid) {
            if (isBaseBundle) {
                PixelDensity.eventTracker.endTrackWithDefaults(bundleLoader.path ?: "", -20, "Invalid bundle files")
            }
            PixelDensity.eventTracker.endTracksWithDefaults(bundles, -20, "Invalid bundle files")
            PixelDensity.logger.info("Invalid bundle files")
            ReactLoadPipeline.notifyLoadFailed(listener, DownloadException(-20, "Invalid bundle files"))
        }
        if (valid) {
            // First valid pass of an unverified session: the manifest reaches the experiment
            // loaders, BundleResolver and bundleRegistry before any bundle loads, so the loader
            // lookup just below can find them.
            if (!verified) {
                PixelDensity.logger.info("Manifest loaded for the first time")
                val manifest = bundleStore.manifest

                PixelDensity.logger.info("prepareMultiContext")
                val contexts = PixelDensity.v8Bridge.getAllExperimentNames()
                // Names are checked in order. The first one that fails to verify is reported as a
                // failure and stops the loop, but loaders added for earlier names stay. The name
                // base verifies without adding a loader.
                for (context in contexts) {
                    if (!bundleVerifier.verify(context)) {
                        PixelDensity.logger.info("stop create bundleLoader, $context not exists")
                        PixelDensity.v8Bridge.onMultiContextVerified("stop create bundleLoader, $context not exists", false)
                        break
                    } else if ("base" != context) {
                        PixelDensity.logger.info("start create bundleLoader for $context")
                        bundleLoader73.applyManifest(manifest)
                        synchronized(bundleLoaders) { bundleLoaders.add(bundleLoader73) }
                        PixelDensity.v8Bridge.onMultiContextVerified("success", true)
                    }
                }
                // Iterates over a copy taken under the lock, so applyManifest runs without holding
                // it, and every loader now in the list gets the same manifest.
                for (reactBundleLoader in synchronized(bundleLoaders) { bundleLoaders.toList() }) {
                    reactBundleLoader.applyManifest(manifest)
                }
                BundleResolver.manifest = manifest
                bundleRegistry.registerManifest(manifest)

                ReactLoadPipeline.notifyManifestLoaded(listener, manifest)
                val manifestVersion = manifest.version
                // The tracker is locked while rnVersion is set, and a null manifest version is
                // stored as an empty string.
                synchronized(PixelDensity.eventTracker) {
                    PixelDensity.eventTracker.rnVersion = manifestVersion ?: ""
                }
            }
            val pageName = pageName ?: ""
            // The loader is looked up again after setup because bundleLoaders may just have been
            // filled, while the caller's earlier lookup could have given bundleRegistry.
            val activityLoader = if (reactContext != null) {
                getBundleLoaderForContext(reactContext)
            } else {
                getBundleLoaderForPage(bundles, pageName, version, isBaseBundle)
            }
            // An empty bundle list with a page name means the page's bundles are resolved here;
            // for example, bundles = [] with pageName = "home" loads whatever
            // resolveBundlesForPage gives for that page, while any non-empty list is loaded as
            // passed.
            if (bundles.isEmpty() && !TextUtils.isEmpty(pageName)) {
                val requiredBundles = BundleResolver.resolveBundlesForPage(pageName, isBaseBundle)
                PixelDensity.logger.info("Load bundles ${
                    TextUtils.join(", ", requiredBundles)
                } bundleLoader: ${activityLoader.path}")
                // The state is reread if it is still null; if the store returns null again, the !!
                // below throws.
                if (bundleState == null) bundleState = bundleStore.state
                loadWithBundleLoader(listener, requiredBundles, bundleState!!, isBaseBundle, activityLoader)
            } else {
                PixelDensity.logger.info("Load bundles ${
                    TextUtils.join(", ", bundles)
                } bundleLoader: ${activityLoader.path}")
                if (bundleState == null) bundleState = bundleStore.state
                loadWithBundleLoader(listener, bundles, bundleState!!, isBaseBundle, activityLoader)
            }
        }
        // Runs after both success and failure and closes the track keyed by the loader's path,
        // which the unpack step above may have started.
        if (isBaseBundle) {
            PixelDensity.eventTracker.endTrackWithDefaults(bundleLoader.path ?: "")
        }
    }

    @SuppressLint("VisibleForTests")
    /**
     * Returns the loader bound to the given context, or the default bundle loader
     */
    fun getBundleLoaderForContext(reactContext: Context?): UpdateHandler {
        // A null context, or one no loader owns, gives bundleRegistry. The first owning loader in
        // the list wins.
        if (reactContext != null) {
            // Each lookup copies the list under its lock and scans the copy, so a loader added by
            // loadBundles on another thread does not disturb the scan, and isReady runs without
            // the lock held.
            for (bundleLoader in synchronized(bundleLoaders) { bundleLoaders.toList() }) {
                if (bundleLoader.isReady(reactContext)) {
                    return bundleLoader
                }
            }
        }
        return bundleRegistry
    }

    /**
     * Returns the loader whose base name matches one of the bundles, or the default bundle loader
     */
    fun getBundleLoaderForBundles(requiredBundles: List<String>): UpdateHandler {
        // Bundles are checked in list order and the first one whose base name matches a loader
        // wins. No match, or an empty list, gives bundleRegistry.
        for (requiredBundle in requiredBundles) {
            // Each bundle is mapped to a base name by getBaseForBundle and compared with each
            // loader's path; for example, with [a, b] where only b maps to a loader's path, a
            // finds nothing and b returns that loader.
            val resolvedBaseName = PixelDensity.v8Bridge.getBaseForBundle(requiredBundle)
            PixelDensity.logger.info("getBundleLoader baseName:$resolvedBaseName requiredBundles:$requiredBundles")
            for (bundleLoader in synchronized(bundleLoaders) { bundleLoaders.toList() }) {
                if (resolvedBaseName == bundleLoader.path) {
                    return bundleLoader
                }
            }
        }
        return bundleRegistry
    }

    /**
     * Returns the loader whose base name matches one of the page's bundles, or the default bundle loader
     */
    fun getBundleLoaderForPage(requiredBundles: List<String>, pageName: String, version: Int, isBaseBundle: Boolean): UpdateHandler {
        // An empty list is replaced by the page's bundles, so a page request without names can
        // still find a loader.
        val finalRequiredBundles = if (requiredBundles.isEmpty()) {
            val resolvedBundles = BundleResolver.resolveBundlesForPage(pageName, isBaseBundle)
            PixelDensity.logger.info("getBundleLoader(). requiredBundles is empty. update by pageName:$pageName. finalRequiredBundles:$resolvedBundles")
            resolvedBundles
        } else {
            requiredBundles
        }
        for (requiredBundle in finalRequiredBundles) {
            // Unlike getBundleLoaderForBundles, the name to match comes from resolveContextName
            // using the version and page name as well as the bundle.
            val resolvedBaseName = PixelDensity.v8Bridge.resolveContextName(version, requiredBundle, pageName)
            PixelDensity.logger.info("getBundleLoader baseName:$resolvedBaseName requiredBundles:$finalRequiredBundles pageName:$pageName")
            for (bundleLoader in synchronized(bundleLoaders) { bundleLoaders.toList() }) {
                if (resolvedBaseName == bundleLoader.path) {
                    return bundleLoader
                }
            }
        }
        return bundleRegistry
    }

    /**
     * Called in the second half of loadBundles() to finish the real work of loading bundles,
     * downloading missing plugins first
     *
     * @param listener notified of progress, success and failure
     * @param bundles bundles to load
     * @param manifestState state passed on when loading finishes
     * @param isBaseBundle not used here
     * @param reactBundleLoader bundleLoader which load the bundles
     */
    fun loadWithBundleLoader(listener: BundleLoadListener, bundles: List<String>, manifestState: BundleState, isBaseBundle: Boolean, reactBundleLoader: UpdateHandler) {
        // When the files are already in place the download is skipped: the listener gets render
        // and finish right away, on the calling thread.
        PixelDensity.logger.info("Request to load bundles: ${
            bundles.joinToString(", ")
        } bundleLoader: ${reactBundleLoader.path}")
        val bundlesReady = reactBundleLoader.hasPendingFiles(bundles)
        if (bundlesReady) {
            PixelDensity.logger.info("All bundles are ready")
            PixelDensity.eventTracker.endTracksWithDefaults(bundles, 0, "All bundles are ready")
            renderWhenReady(listener)
            finishLoading(manifestState, listener)
        } else {
            // collectPatches gives the bundles that still need a download; this list is extended
            // below and is also used for the failure track ending.
            val missingBundles = reactBundleLoader.collectPatches(bundles)
            if (pluginDownloadDeferred) {
                for (bundle in bundles) {
                    // activeJobs is read under its own lock; a bundle with a running job is added
                    // to the download list even if collectPatches did not report it, and a bundle
                    // already in the list is not added twice.
                    val downloading = synchronized(pluginDownloader.activeJobs) {
                        pluginDownloader.activeJobs.containsKey(bundle)
                    }
                    if (downloading) {
                        if (!missingBundles.contains(bundle)) {
                            PixelDensity.logger.info("Bundle $bundle downloading not complete, add to missingBundles")
                            missingBundles.add(bundle)
                        }
                    }
                }
            }
            PixelDensity.logger.info("Downloading plugins on-demand: " + missingBundles.joinToString(", "))
            // Progress values are posted to the listener as DispatchTask objects through
            // ThreadUtil.post; the returned tasks go to PluginLoadTask below.
            val downloadTasks = pluginDownloader.downloadPlugins(missingBundles, object : PluginDownloader.PluginDownloadCallback {
                override fun onProgress(progress: Int) {
                    ThreadUtil.post(DispatchTask(listener, progress))
                }

                override fun onSuccess() {
                    PixelDensity.logger.info("Plugins downloaded successfully. $bundles")
                    PixelDensity.eventTracker.setStepForAll(bundles, BundleStage.LOAD_BUNDLE)
                    PixelDensity.logger.info("start load bundles $bundles")
                    // The load callback is set before onFilesDownloaded, so a callback fired
                    // during that call still releases the latch; the wait is capped at 30 seconds.
                    val latch = CountDownLatch(1)
                    reactBundleLoader.setLoadCallback { latch.countDown() }
                    reactBundleLoader.onFilesDownloaded(bundles)
                    try {
                        // A timeout is thrown as InterruptedException and caught together with
                        // real interrupts. After at most 30 seconds, rendering and finishing go
                        // ahead whether or not the loader called back.
                        if (!latch.await(30L, TimeUnit.SECONDS)) {
                            throw InterruptedException("loadBundles timeout.")
                        }
                    } catch (e: InterruptedException) {
                        PixelDensity.logger.error(e)
                    }
                    renderWhenReady(listener)
                    // The callback is cleared after the wait so a later load on this loader does
                    // not call back into this finished run.
                    reactBundleLoader.setLoadCallback(null)
                    PixelDensity.logger.info("RN bundle first load")
                    ThreadUtil.post { listener.onFirstLoad() }
                    PixelDensity.logger.info("end load bundles $bundles")
                    finishLoading(manifestState, listener)
                    PixelDensity.eventTracker.endTracksWithDefaults(bundles, 0, "Plugins load succeed")
                }

                override fun onFailure(exception: Exception) {
                    // Only the bundles that were to be downloaded get the -50 track ending; any
                    // other exception type is wrapped in a DownloadException with code -50 and the
                    // same message.
                    PixelDensity.eventTracker.endTracksWithDefaults(missingBundles, -50, exception.message)
                    PixelDensity.logger.error(exception)
                    ReactLoadPipeline.notifyLoadFailed(listener, if (exception is DownloadException) exception else DownloadException(-50, exception.message))
                }
            }, 1)
            // PluginChecker runs only when something was to be downloaded; an empty list gives
            // false without calling it. The result and the download tasks go to PluginLoadTask on
            // the UI thread.
            val result = missingBundles.isNotEmpty() && PluginChecker.getInstance().check(missingBundles)
            UiThreadUtil.runOnUiThread(PluginLoadTask(listener, bundles, downloadTasks, result))
        }
    }
}
