/*
 * Loads React Native bundles for a page name or an explicit bundle list and reports progress to a
 * BundleLoadListener on the main thread. The two request entry points first check the fast path:
 * if the session is verified and the registry already has the bundles, success is posted at once.
 * Otherwise startLoading runs on BackgroundExecutor and works through a ladder of recovery steps:
 * forced unpack, promotion of pending downloads, plain on-disk verification, then unpacking the
 * packaged zip. bundleStore and bundleVerifier hold the shared state, and bundleState is re-read
 * after each step. On success the actual loading is delegated to loadBundleList, which subclasses
 * override.
 */
package com.ixtefen.reactpush.v1.load

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.ixtefen.reactpush.PixelDensity.eventTracker
import com.ixtefen.reactpush.PixelDensity.logger
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.BackgroundExecutor
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.isMainThread
import com.ixtefen.reactpush.util.mainHandler
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.listener.BundleUnpacker
import com.ixtefen.reactpush.listener.BundleVerifier
import com.ixtefen.reactpush.listener.CleanUpManager
import com.ixtefen.reactpush.listener.Initializable
import com.ixtefen.reactpush.listener.ReactPushManager
import com.ixtefen.reactpush.update.DownloadPromoter
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.load.FileBundleVerifier
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.config.ReactConfigManager
import java.io.File

open class ReactLoadPipeline(
    val bundleStore: BundleStore,
    protected val bundleVerifier: BundleVerifier,
    val bundleRegistry: BundleLoader,
    protected val bundleUnpacker: BundleUnpacker,
    context: ShopeeApplication?,
    protected val bundleDirectory: String,
    protected val sessionInfo: BundleVersion,
    protected val cleanUpHandler: CleanUpManager?,
    protected val unpackListener: Initializable?,
    private val useMainThreadHandler: Boolean,
) : ReactPushManager {

    protected val context: Context?
    protected val downloadDirectory: String

    /**
     * The download directory is built by plain string concatenation, so bundleDirectory must end
     * with a separator: "/data/rn/" gives "/data/rn/download/".
     */
    init {
        this.context = context
        downloadDirectory = "${bundleDirectory}download/"
    }

    override fun isReadyToRender(bundleNames: List<String>): Boolean {
        return bundleRegistry.areBundlesReady(bundleNames)
    }

    /**
     * Tracks with type 1 and the page name. Unlike startBundleLoad, an unverified session does not
     * fail here; the work goes to a BundleLoadTask on the background executor.
     */
    override fun startPageLoad(listener: BundleLoadListener, pageName: String) {
        logger.info("Started loading RN bundles, isBaseBundle: false pageName:$pageName")
        val bundleNames = bundleRegistry.resolveBundles(pageName, false)
        eventTracker.startTracks(pageName, 1, sessionInfo.version, bundleNames)
        val readyToRender =
            bundleVerifier.isVerified() && bundleRegistry.areBundlesReady(bundleNames)
        if (readyToRender) {
            logger.info("RN_Container,ReactLoadPipeline-start,isReadyToRender")
            // Bundles are already loaded, trigger immediate callback
            eventTracker.endTracks(0, "Ready to render", bundleNames)
            renderWhenReady(listener)
        } else {
            BackgroundExecutor.execute(
                BundleLoadTask(
                    this,
                    listener,
                    bundleNames,
                    pageName
                )
            )
        }
    }

    /**
     * Tracks with type 2 and an empty page name. An unverified session fails at once with code -10
     * instead of trying to recover, so callers must have loaded a manifest through a page or base
     * load first.
     */
    override fun startBundleLoad(listener: BundleLoadListener, bundleNames: List<String>) {
        eventTracker.startTracks("", 2, sessionInfo.version, bundleNames)
        if (!bundleVerifier.isVerified()) {
            eventTracker.endTracksWithDefaults(bundleNames, -10)
            notifyLoadFailed(
                listener, DownloadException(
                    -10,
                    "session not verified"
                )
            )
        } else if (bundleRegistry.areBundlesReady(bundleNames)) {
            // Bundles are already loaded, trigger immediate callback
            eventTracker.endTracks(0, "Ready to render", bundleNames)
            renderWhenReady(listener)
        } else {
            // A null page name means startLoading never re-resolves the list, even if it is empty.
            BackgroundExecutor.execute {
                startLoading(
                    listener,
                    false,
                    bundleNames,
                    null
                )
            }
        }
    }

    /**
     * All three branches deliver onSuccess on the main thread. They differ only in timing: the
     * first runs inline or jumps the queue, the second runs inline or queues normally, and the
     * last always posts, even from the main thread, so onSuccess runs after the current message.
     */
    fun renderWhenReady(listener: BundleLoadListener) {
        logger.info("RN bundle ready for rendering")

        if (ReactConfigManager.isRnOptStartRenderEnabled()) {
            // Run at once on the main thread, otherwise jump to the front of its queue
            val runnable = Runnable { listener.onSuccess() }
            if (isMainThread()) {
                runnable.run()
            } else {
                mainHandler.postAtFrontOfQueue { runnable.run() }
            }
        } else if (useMainThreadHandler) {
            val runnable = Runnable { listener.onSuccess() }
            if (isMainThread()) {
                runnable.run()
            } else {
                mainHandler.post { runnable.run() }
            }
        } else {
            mainHandler.post { listener.onSuccess() }
        }

    }

    /**
     * Runs off the main thread. Each step below runs only while loadingSuccessful is still false.
     * A session that is already verified skips every recovery step and goes straight to
     * loadBundleList with the state read at the start.
     */
    open fun startLoading(
        listener: BundleLoadListener,
        isBaseBundle: Boolean,
        bundleNames: List<String>,
        pageName: String?
    ) {
        logger.info("Started loading RN bundles " + TextUtils.join(", ", bundleNames))

        notifyBeginLoading(listener)

        // Re-read after every unpack or promotion, because those steps change what the store
        // reports.
        var bundleState = bundleStore.getState()

        logUserBundles()

        val isSessionVerified = bundleVerifier.isVerified()
        // The image zip download is only started on the unverified path, and only when an
        // unpackListener was supplied.
        if (!isSessionVerified) {
            // The image zip download starts only when an unpackListener is present.
            if (unpackListener != null) {
                unpackListener.initialize()
                bundleUnpacker.startImageZipDownload()
            }
        }
        var loadingSuccessful: Boolean = isSessionVerified

        if (!isSessionVerified) {
            // The force flag is cleared only when the unpack succeeds. A failed forced unpack
            // leaves it set, so the next load tries again.
            if (bundleStore.isForceUnpack()) {
                logger.info("Force unpack, Unpacking bundle zip file")
                val unpacked = bundleUnpacker.unpack(this.context)
                logger.info("Unpacking bundle zip file, success = $unpacked")
                bundleState = bundleStore.getState()
                if (unpacked) {
                    loadingSuccessful = bundleVerifier.verify(
                        bundleStore.getMainManifest(),
                        bundleState
                    )

                    // disable force unpack
                    bundleStore.setForceUnpack(false)

                    // The three clean-up calls run after each successful unpack, whether or not
                    // verification then passed.
                    if (cleanUpHandler != null) {
                        logger.info("RN_Container,ReactLoadPipeline-_start,cleanUp 1")
                        cleanUpHandler.cleanUpOld()
                        cleanUpHandler.cleanUpAll()
                        cleanUpHandler.cleanUpTemp()
                    }
                }
            }

            // promote pending downloads, if any
            if (!loadingSuccessful) {
                logger.info("Updating bundle files")
                val pendingBundles = bundleStore.getPendingBundles()
                val downloadPromoter =
                    DownloadPromoter(downloadDirectory, bundleDirectory, pendingBundles)
                val filesUpdated = downloadPromoter.promote()

                logger.info("Bundle files updated: $filesUpdated")

                // A non-empty updated manifest replaces the main one. It is then reset to an empty
                // Manifest so the same update is not applied again on a later load. Hash checking
                // is switched on because the files on disk just changed.
                if (filesUpdated) {
                    val mainManifest = bundleStore.getUpdatedManifest()
                    if (!mainManifest.isEmpty()) {
                        logger.info("Updated manifest detected, setting it as main manifest")
                        bundleStore.setMainManifest(mainManifest)
                        bundleStore.setUpdatedManifest(Manifest())
                    }
                    bundleVerifier.setNeedsHashCheck(true)
                    bundleState = bundleStore.getState()
                    loadingSuccessful =
                        bundleVerifier.verify(bundleStore.getMainManifest(), bundleState)
                    bundleStore.setState(bundleState)
                } else {
                    // error in files moving
                    bundleStore.setUpdatedManifest(Manifest())
                }
            }
        }

        // Covers the case where promotion had nothing to move or did not verify. It re-checks the
        // current files against the main manifest and saves the resulting state.
        if (!loadingSuccessful) {
            logger.info("Verifying bundle files on disk")
            bundleState = bundleStore.getState()
            loadingSuccessful =
                bundleVerifier.verify(bundleStore.getMainManifest(), bundleState)
            bundleStore.setState(bundleState)
            logger.info("Result $loadingSuccessful")
        }

        // Last resort: unpack the bundle zip that ships with the app. For the base bundle the
        // first-load track starts here, so that the unpack stage is recorded against it.
        if (!loadingSuccessful) {
            if (isBaseBundle) {
                logger.info("RN_Container,ReactLoadPipeline-_start,need to track in first load process (base.bundle)")
                eventTracker.startTrack(
                    1,
                    sessionInfo.version,
                    bundleRegistry.getBaseBundleName(),
                    ""
                )
                eventTracker.finishAndSetStep(
                    bundleRegistry.getBaseBundleName(),
                    BundleStage.UNPACK_PREPACKAGE
                )
            }
            eventTracker.setStepForAll(bundleNames, BundleStage.UNPACK_PREPACKAGE)
            logger.info("Unpacking bundle zip file")
            val unpacked = bundleUnpacker.unpack(this.context)
            logger.info("Unpacking bundle zip file, success = $unpacked")
            bundleState = bundleStore.getState()
            if (unpacked) {
                loadingSuccessful = bundleVerifier.verify(
                    bundleStore.getMainManifest(),
                    bundleState
                )

                if (cleanUpHandler != null) {
                    logger.info("RN_Container,ReactLoadPipeline-_start,cleanUp 2")
                    cleanUpHandler.cleanUpOld()
                    cleanUpHandler.cleanUpAll()
                    cleanUpHandler.cleanUpTemp()
                }
            }

            logUserBundles()
        }

        // Failure is reported with code -20. The success block below is then skipped, because it
        // also depends on loadingSuccessful.
        if (!loadingSuccessful) {
            if (isBaseBundle) {
                eventTracker.endTrackWithDefaults(
                    bundleRegistry.getBaseBundleName(),
                    -20,
                    "Invalid bundle files"
                )
            }
            eventTracker.endTracks(-20, "Invalid bundle files", bundleNames)
            logger.info("Invalid bundle files")
            notifyLoadFailed(
                listener, DownloadException(
                    -20,
                    "Invalid bundle files"
                )
            )
        }

        // The manifest is registered and announced only when the session was unverified on entry.
        // Later loads in a verified session reuse what the registry already holds.
        if (loadingSuccessful == true) {
            if (!isSessionVerified) {
                logger.info("Manifest loaded for the first time")
                val mainManifest = bundleStore.getMainManifest()
                bundleRegistry.registerManifest(mainManifest)

                notifyManifestLoaded(listener, mainManifest)
                eventTracker.rnVersion = mainManifest.version.orEmpty()
            }
            // An empty list with a page name is resolved now that a manifest is registered:
            // startLoading(listener, false, emptyList(), "home") loads the bundles of "home".
            // TextUtils.isEmpty is true for null, so pageName!! is reached only with a non-null
            // value.
            val finalList = if (bundleNames.isEmpty() && !TextUtils.isEmpty(pageName)) {
                bundleRegistry.resolveBundles(pageName!!, isBaseBundle)
            } else {
                bundleNames
            }

            logger.info("Load bundles " + TextUtils.join(", ", finalList))
            loadBundleList(listener, finalList, bundleState, isBaseBundle)
        }

        // Runs whether loading succeeded or failed, closing the base-bundle track.
        if (isBaseBundle) {
            eventTracker.endTrackWithDefaults(bundleRegistry.getBaseBundleName())
        }
    }

    // Subclasses load the bundles; this base version always throws.
    open fun loadBundleList(
        listener: BundleLoadListener,
        bundleNames: List<String>,
        bundleState: BundleState,
        isBaseBundle: Boolean
    ) {
        throw NullPointerException()
    }

    /**
     * File.listFiles returns null when the directory is missing or unreadable, and nothing is
     * logged then. Only files accepted by BUNDLE_FILTER are listed.
     */
    fun logUserBundles() {
        val files = File(bundleDirectory).listFiles(FileBundleVerifier.BUNDLE_FILTER)
        if (files != null) {
            val bundleNames: MutableList<String> = ArrayList()
            for (file in files) {
                bundleNames.add(file.name)
            }
            if (!bundleNames.isEmpty()) {
                logger.info("User's current bundles are : " + TextUtils.join(", ", bundleNames))
            } else {
                logger.info("User does not have any bundles")
            }
        }
    }

    /**
     * langId is not used by this implementation.
     */
    override fun onPageLoadRequested(listener: BundleLoadListener, langId: Int, pageName: String) {
        startPageLoad(listener, pageName)
    }

    /**
     * contextWrapper is not used by this implementation.
     */
    override fun onBundleLoadRequested(
        listener: BundleLoadListener,
        bundleNames: List<String>,
        contextWrapper: ContextWrapper?
    ) {
        startBundleLoad(listener, bundleNames)
    }

    /**
     * Each helper posts to mainHandler, so listener callbacks always run on the main thread, in
     * the order they were posted.
     */
    companion object {
        @JvmStatic
        fun notifyBeginLoading(listener: BundleLoadListener) {
            logger.info("RN_Container,ReactLoadPipeline-notifyBeginLoading")
            mainHandler.post { listener.onBeginLoading() }
        }

        @JvmStatic
        fun notifyManifestLoaded(
            listener: BundleLoadListener,
            mainManifest: Manifest?
        ) {
            logger.info("Manifest loaded")
            mainHandler.post { listener.onManifestLoaded(mainManifest) }
        }

        /**
         * The listener gets a ReactPushException wrapping the given exception, or null when
         * downloadException is null.
         */
        @JvmStatic
        fun notifyLoadFailed(
            listener: BundleLoadListener,
            downloadException: DownloadException?,
        ) {
            logger.info("RN bundle failed to load")
            mainHandler.post {
                listener.onFailure(
                    downloadException?.let { com.ixtefen.reactpush.util.ReactPushException(it) }
                )
            }
        }
    }
}
