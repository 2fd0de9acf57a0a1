/*
 * Loads one local asset inside profiling sections. It parses the asset's config and item cards,
 * registers it as prepared and tells listeners it is ready. Every exit closes the Trace and
 * DRELaunchTrack sections opened at the start, and on the main thread the Tracer section too, so
 * any new return must do the same. On failure the asset is removed from the prepared set and
 * reported through doDownloadFailed, with code 4 for config or 6 for item cards.
 */
package com.dalveren.leego.packagemanager

import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.track.DRELaunchTrack
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.monitor.trace.Tracer

internal class LocalAssetRunnable(private val asset: DREAsset) : Runnable {
    override fun run() {
        // The same flag guards the opening and the closing of the Tracer section, so the two stay
        // paired.
        val isOnMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isOnMainThread) {
            Tracer.begin("run", "com/dalveren/leego/packagemanager/DREAssetManager\$processPreparedLocalAssets\$runnable\$1", "runnable")
        }
        val traceName = "loadLocalAsset${asset.moduleName}"
        val startTime = SystemClock.uptimeMillis()
        Trace.beginSection(traceName)
        DRELaunchTrack.addTrackBegin(traceName)
        DREAssetManager.listeners.toList().forEach {
            it.onAssetProcessStart(asset)
        }
        if (!DREManifestUtil.parseConfig(asset)) {
            DREAssetManager.removePreparedDREAssets(asset)
            DREAssetManager.doDownloadFailed(asset, 4, "ImageManifestUtil.parseConfig failed")
            Trace.endSection()
            DRELaunchTrack.addTrackEnd(traceName)
            if (isOnMainThread) {
                Tracer.end("run", "com/dalveren/leego/packagemanager/DREAssetManager\$processPreparedLocalAssets\$runnable\$1", "runnable")
            }
            return
        }
        // Taken after parseConfig succeeds, so it marks the end of config parsing, which the log
        // measures from startTime.
        val parseConfigStartTime = SystemClock.uptimeMillis()
        if (!DREManifestUtil.parseItemCard(
                asset,
                DREAdapter.getItemCardAssetParser("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            )
        ) {
            DREAssetManager.removePreparedDREAssets(asset)
            DREAssetManager.doDownloadFailed(asset, 6, "ImageManifestUtil.parseItemCard failed")
            Trace.endSection()
            DRELaunchTrack.addTrackEnd(traceName)
            if (isOnMainThread) {
                Tracer.end("run", "com/dalveren/leego/packagemanager/DREAssetManager\$processPreparedLocalAssets\$runnable\$1", "runnable")
            }
            return
        }
        val parseItemCardStartTime = SystemClock.uptimeMillis()
        DREAssetManager.getBundleAssetPattern(asset)
        DREAssetManager.putPreparedDREAssets(asset)
        DREAssetManager.listeners.toList().forEach {
            // Each listener gets a fresh param with localUnzipReady set, so no listener's changes
            // reach another.
            val param = AssetUpdateListener.UpdateSuccessParam().apply { localUnzipReady = true }
            it.onAssetUpdateSuccess(asset, param)
        }
        val finishStartTime = SystemClock.uptimeMillis()
        // Example: start 100, config done 130, item cards done 150, finish 160 logs total 60ms,
        // parseConfig 30ms, parseItemCard 20ms, notifyListener 10ms.
        HMLog.i(
            "DREAssetManager",
            "preparedLocalAssets $traceName " +
                    "cost total ${finishStartTime - startTime}ms, " +
                    "parseConfig ${parseConfigStartTime - startTime}ms, " +
                    "parseItemCard ${parseItemCardStartTime - parseConfigStartTime}ms, " +
                    "notifyListener ${finishStartTime - parseItemCardStartTime}ms"
        )
        Trace.endSection()
        DRELaunchTrack.addTrackEnd(traceName)
        if (isOnMainThread) {
            Tracer.end("run", "com/dalveren/leego/packagemanager/DREAssetManager\$processPreparedLocalAssets\$runnable\$1", "runnable")
        }
    }
}
