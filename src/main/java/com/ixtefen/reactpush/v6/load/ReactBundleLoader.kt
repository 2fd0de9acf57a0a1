/*
 * Loads the requested React Native bundles once the bundle files on disk pass verification, trying
 * recovery steps in a fixed order. While the files are invalid, startLoading tries in turn a
 * forced unpack of the packaged zip, promotion of downloaded updates into the bundle directory, a
 * plain re-verification, and an unpack of the packaged zip. Each stage reloads the manifest state
 * from bundleStore before verifying again. If every stage leaves the files invalid, the listener
 * gets a DownloadException with code -20. Otherwise a manifest seen for the first time is applied
 * to the registry, and the chosen bundles go to loadBundleList.
 */
package com.ixtefen.reactpush.v6.load

import android.text.TextUtils
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.listener.BundleUnpacker
import com.ixtefen.reactpush.listener.BundleVerifier
import com.ixtefen.reactpush.listener.CleanUpManager
import com.ixtefen.reactpush.listener.Initializable
import com.ixtefen.reactpush.v1.load.ReactLoadPipeline
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.ixtefen.reactpush.update.DownloadPromoter
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.PluginDownloader
import com.ixtefen.reactpush.v4.load.PluginAwareBundleLoader
import com.ixtefen.reactpush.diff.ManifestInfoDiff
import com.dalveren.app.application.ShopeeApplication

open class ReactBundleLoader(
    store: BundleStore,
    verifier: BundleVerifier,
    loader: BundleLoader,
    unpacker: BundleUnpacker,
    pluginDownloader: PluginDownloader,
    application: ShopeeApplication,
    registry: String,
    sessionInfo: BundleVersion,
    cleanUpHandler: CleanUpManager,
    unpackListener: Initializable,
    track: Boolean,
    downloadOnDemand: Boolean
) :
    PluginAwareBundleLoader(
        store, verifier, loader, unpacker,
        pluginDownloader, application, registry, sessionInfo,
        cleanUpHandler, unpackListener, track, downloadOnDemand
    ) {

    val skipUpdate = false

    /**
     * Each stage below runs only while valid is still false, so a stage that succeeds skips the
     * rest.
     */
    final override fun startLoading(
        bundleLoadListener: BundleLoadListener,
        track: Boolean,
        requestedBundles: List<String>,
        context: String?
    ) {

        PixelDensity.logger.info(
            "Started loading RN bundles ${TextUtils.join(", ", requestedBundles)}"
        )

        ReactLoadPipeline.notifyBeginLoading(bundleLoadListener)

        var manifest = bundleStore.loadBundleState()
        logUserBundles()
        // wasValid keeps the state from before any recovery, so the end can tell whether the
        // manifest is being loaded for the first time.
        val wasValid = bundleVerifier.isVerified()
        var valid = wasValid

        // Prepare unpacking if needed.
        if (!valid && unpackListener != null) {
            unpackListener.initialize()
            bundleUnpacker.startImageZipDownload()
        }

        // Unpack zip asset and verify again, if configured to do so.
        if (!valid && bundleStore.shouldForceUnpack()) {
            PixelDensity.logger.info("Force unpack, Unpacking bundle zip file")
            // Unpacking receives this.context, the inherited property, not the context parameter
            // of startLoading.
            val success = bundleUnpacker.unpack(this.context)
            PixelDensity.logger.info("Unpacking bundle zip file, success = $success")
            manifest = bundleStore.loadBundleState()

            if (success) {
                valid = bundleVerifier.verify(bundleStore.mainManifest(), manifest)
                bundleStore.markForceUnpack(false)

                // Cleanup runs in the order old, all, temp, and only after a successful unpack.
                if (cleanUpHandler != null) {
                    cleanUpHandler.cleanUpOld()
                    cleanUpHandler.cleanUpAll()
                    cleanUpHandler.cleanUpTemp()
                }
            }
        }

        // Download update if needed.
        if (!valid) {
            if (!skipUpdate) {
                PixelDensity.logger.info("Updating bundle files")
                val updatedFiles = bundleStore.updatedFiles()
                // The promoter is given the download directory, the bundle directory and the
                // store's list of updated files.
                val downloadPromoter = DownloadPromoter(
                    downloadDirectory,
                    bundleDirectory,
                    updatedFiles
                )

                var promoted = downloadPromoter.promote()
                PixelDensity.logger.info("Bundle files updated: $promoted")

                // After promotion, a non-empty updated manifest becomes the main manifest and the
                // stored updated manifest is reset to an empty Manifest, so the isEmpty check
                // fails on a later run.
                if (promoted) {
                    val updatedManifest = bundleStore.updatedManifest()
                    if (!updatedManifest.isEmpty()) {
                        PixelDensity.logger.info("Updated manifest detected, setting it as main manifest")
                        bundleStore.useMainManifest(updatedManifest)
                        bundleStore.storeUpdatedManifest(Manifest())
                    }
                    bundleStore.onUpdateApplied()
                    bundleStore.saveBundleState(manifest)
                    val manifestInfoDiff = bundleStore.manifestInfoDiff()
                    // Any new manifest info from the stored diff is saved, then the diff is reset
                    // to a pair of nulls.
                    manifestInfoDiff?.newManifestInfo?.let { bundleStore.manifestInfoStore.save(it) }
                    bundleStore.saveManifestInfoDiff(ManifestInfoDiff(null, null))
                    // A hash check is requested before the promoted files are verified against the
                    // reloaded state.
                    bundleVerifier.setNeedsHashCheck(true)

                    manifest = bundleStore.loadBundleState()
                    valid = bundleVerifier.verify(bundleStore.mainManifest(), manifest)
                }
            } else {
                PixelDensity.logger.info("Skip Updating bundle files")
            }
        }

        // Verify files and save manifest state. See if we need to unpack from zip
        if (!valid) {
            PixelDensity.logger.info("Verifying bundle files on disk")
            manifest = bundleStore.loadBundleState()
            valid = bundleVerifier.verify(bundleStore.mainManifest(), manifest)
            // State is saved whatever the result of this verification.
            bundleStore.saveBundleState(manifest)
            PixelDensity.logger.info("Result $valid")
        }

        if (!valid) {
            if (track) {
                // A separate event track for the registry bundle is opened only when tracking is
                // on, while setStepForAll below marks every requested bundle either way.
                PixelDensity.eventTracker.startTrack(
                    1,
                    sessionInfo.version,
                    bundleRegistry.bundleName,
                    ""
                )

                PixelDensity.eventTracker
                    .finishAndSetStep(
                        bundleRegistry.bundleName,
                        BundleStage.UNPACK_PREPACKAGE
                    )
            }

            PixelDensity.eventTracker.setStepForAll(
                requestedBundles,
                BundleStage.UNPACK_PREPACKAGE
            )

            PixelDensity.logger.info("Unpacking bundle zip file")
            // Last resort: unpack the packaged zip again, then verify.
            val success = bundleUnpacker.unpack(this.context)
            PixelDensity.logger.info("Unpacking bundle zip file, success = $success")
            manifest = bundleStore.loadBundleState()

            if (success) {
                valid = bundleVerifier.verify(bundleStore.mainManifest(), manifest)

                if (cleanUpHandler != null) {
                    cleanUpHandler.cleanUpOld()
                    cleanUpHandler.cleanUpAll()
                    cleanUpHandler.cleanUpTemp()
                }
            }

            logUserBundles()
        }

        if (!valid) {
            if (track) {
                PixelDensity.eventTracker.endTrackWithDefaults(
                    bundleRegistry.bundleName, -20, "Invalid bundle files"
                )
            }

            // There is no return here, so execution goes on past the valid branch to the final
            // tracking step.
            PixelDensity.eventTracker
                .endTracks(-20,
                    "Invalid bundle files",
                    requestedBundles
                )

            PixelDensity.logger.info("Invalid bundle files")
            ReactLoadPipeline.notifyLoadFailed(
                bundleLoadListener,
                DownloadException(
                    -20,
                    "Invalid bundle files"
                )
            )
        }

        if (valid) {
            if (!wasValid) {
                PixelDensity.logger.info("Manifest loaded for the first time")
                val manifest2 = bundleStore.mainManifest()
                bundleRegistry.applyManifest(manifest2)
                ReactLoadPipeline.notifyManifestLoaded(bundleLoadListener, manifest2)

                val version = manifest2.version
                val tracker = PixelDensity.eventTracker
                // rnVersion is written under the tracker's lock, and a null manifest version
                // becomes "".
                synchronized(tracker) {
                    tracker.rnVersion = version ?: ""
                }

            }

            // Requested bundles win when given, e.g. ["a"] with context "home" loads ["a"], while
            // [] with context "home" loads resolveBundles("home", track). With both empty, the
            // list is empty.
            val bundles =
                if (requestedBundles.isEmpty() && !TextUtils.isEmpty(context)) {
                    bundleRegistry.resolveBundles(context!!, track)
                } else {
                    requestedBundles
                }

            PixelDensity.logger.info("Load bundles ${TextUtils.join(", ", bundles)}")
            loadBundleList(
                bundleLoadListener,
                bundles,
                manifest, track
            )
        }

        // When tracking is on, the registry bundle's track is ended here with defaults, on success
        // and on failure alike.
        if (track) {
            PixelDensity.eventTracker
                .endTrackWithDefaults(bundleRegistry.bundleName)
        }
    }
}
