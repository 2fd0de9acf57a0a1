/*
 * Loads a list of sub-bundles and downloads any that are missing first. If the registry reports
 * every required bundle ready, it renders and finishes at once. Otherwise it hands the missing
 * names to pluginDownloader, and on success loads them through bundleRegistry while blocking on a
 * latch that CallbackAdapter counts down. The registration that downloadPlugins returns goes to
 * the listener on the UI thread through PluginLoadTask. finishLoading stores the sync-success
 * state before posting completion.
 */
package com.ixtefen.reactpush.v4.load

import androidx.camera.core.t0
import com.facebook.react.bridge.UiThreadUtil
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.ThreadUtil
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.listener.BundleUnpacker
import com.ixtefen.reactpush.listener.BundleVerifier
import com.ixtefen.reactpush.listener.CleanUpManager
import com.ixtefen.reactpush.listener.Initializable
import com.ixtefen.reactpush.v1.load.ActionDispatcher
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.ixtefen.reactpush.v1.load.ProgressDispatcher
import com.ixtefen.reactpush.v1.load.ReactLoadPipeline
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.PluginDownloader
import com.dalveren.app.application.ShopeeApplication
import plugin.PluginChecker
import java.util.concurrent.CountDownLatch

open class PluginAwareBundleLoader(
    manifestStore: BundleStore,
    bundleVerifier: BundleVerifier,
    bundleLoader: BundleLoader,
    unpacker: BundleUnpacker,
    protected val pluginDownloader: PluginDownloader,
    context: ShopeeApplication,
    path: String,
    manifestConfig: BundleVersion,
    cleanUpManager: CleanUpManager,
    migrateManager: Initializable,
    isFlattenAssets: Boolean,
    private val downloadOnDemand: Boolean
) : ReactLoadPipeline(
    manifestStore,
    bundleVerifier,
    bundleLoader,
    unpacker,
    context,
    path,
    manifestConfig,
    cleanUpManager,
    migrateManager,
    isFlattenAssets
) {

    final override fun loadBundleList(
        listener: BundleLoadListener,
        requiredBundles: List<String>,
        state: BundleState,
        shouldRender: Boolean
    ) {
        PixelDensity.logger.info("Request to load sub-bundles: ${requiredBundles.joinToString()}")
        if (bundleRegistry.isReadyToLoad(requiredBundles)) {
            PixelDensity.logger.info("All bundles are ready")
            // On the ready path, tracking ends with code 0 for every required bundle.
            PixelDensity.eventTracker.endTracksWithDefaults(requiredBundles, 0, "All bundles are ready")
            renderWhenReady(listener)
            finishLoading(state, listener)
            return
        }

        // The returned list is extended below, so it must be mutable.
        val missingBundles = bundleRegistry.getMissingBundleNames(requiredBundles)
        // With downloadOnDemand, a required bundle that is still downloading counts as missing
        // even if the registry already lists it, so its load waits for the download. The contains
        // check keeps names unique.
        if (downloadOnDemand) {
            for (name in requiredBundles) {
                val downloading = pluginDownloader.isDownloading(name)
                if (downloading && !missingBundles.contains(name)) {
                    PixelDensity.logger.info("Bundle $name downloading not complete, add to missingBundles")
                    missingBundles.add(name)
                }
            }
        }
        PixelDensity.logger.info("Downloading plugins on-demand: ${missingBundles.joinToString()}")
        // The value returned here is the registration later handed to onBeginLoadingPlugins.
        val callback = pluginDownloader.downloadPlugins(missingBundles, object : PluginDownloader.PluginDownloadCallback {
            override fun onSuccess() {
                PixelDensity.eventTracker.setStepForAll(requiredBundles, BundleStage.LOAD_BUNDLE)
                // Locking on the loader serialises onSuccess across concurrent loads, so the
                // shared bundleRegistry.callback is not replaced by another load while this one
                // waits.
                synchronized(this@PluginAwareBundleLoader) {
                    // Wait until the bundle loader reports that the bundles are loaded
                    val latch = CountDownLatch(1)
                    // The callback must be set before loadSubBundles. Otherwise a load that
                    // finishes quickly could report before a callback exists, and await would
                    // never return.
                    bundleRegistry.callback = CallbackAdapter(latch, 0)
                    bundleRegistry.loadSubBundles(requiredBundles)
                    try {
                        // Blocks the thread that called onSuccess, with no timeout, and holds the
                        // loader's monitor until onLoadFinished fires.
                        latch.await()
                    } catch (e: InterruptedException) {
                        PixelDensity.logger.error(e)
                    }
                    renderWhenReady(listener)
                    // Cleared so a later load cannot count down this used latch.
                    bundleRegistry.callback = null
                    PixelDensity.logger.info("RN bundle first load")
                    ThreadUtil.post(t0(listener, 2))
                }

                // Runs outside the loader lock, after the listener task has been posted.
                finishLoading(state, listener)
                PixelDensity.logger.info("Plugins downloaded successfully. ${requiredBundles.joinToString()} ")
                PixelDensity.eventTracker.endTracksWithDefaults(requiredBundles, 0, "Plugins load succeed")

            }

            override fun onFailure(exception: Exception) {
                // Failure tracking covers only the missing bundles, not every required one.
                PixelDensity.eventTracker.endTracksWithDefaults(missingBundles, -50, exception.message)
                PixelDensity.logger.error(exception)
                // A DownloadException passes through unchanged. Any other exception is wrapped
                // with code -50 and keeps its message.
                val downloadException = if (exception is DownloadException) {
                    exception
                } else {
                    DownloadException(-50, exception.message)
                }
                notifyLoadFailed(listener, downloadException)
            }

            override fun onProgress(progress: Int) {
                // Progress reaches the listener through ThreadUtil.post, not directly on the
                // downloader's calling thread.
                ThreadUtil.post(ProgressDispatcher(listener, progress))
            }
        }, 1)
        // When nothing is missing, the short-circuit means PluginChecker is never consulted and
        // forceReload stays false.
        val forceReload = missingBundles.isNotEmpty() && PluginChecker.getInstance().check(missingBundles)
        // The download callback already exists before onBeginLoadingPlugins runs on the UI thread.
        UiThreadUtil.runOnUiThread(PluginLoadTask(listener, requiredBundles, callback, forceReload))
    }

    /**
     * Reads, marks and saves the stored state under BundleState.writeLock, so concurrent writers
     * cannot interleave between the read and the save.
     */
    fun finishLoading(state: BundleState, listener: BundleLoadListener) {
        synchronized(BundleState.writeLock) {
            val storedState = bundleStore.getState()
            storedState.apply {
                setSyncLocalSuccess()
            }
            bundleStore.saveState(storedState)
        }
        PixelDensity.logger.info("RN bundle finished loading")

        // Completion is posted to the listener before bundleRegistry.post() runs on this thread.
        ThreadUtil.post(ActionDispatcher(listener, 0))
        bundleRegistry.post()
    }

}
