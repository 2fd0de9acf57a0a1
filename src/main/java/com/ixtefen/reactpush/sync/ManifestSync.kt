/*
 * Holds the client, folders, store, both manifests and their diff for one manifest sync, and
 * applies single asset diffs to a local plugin. applyDiff edits the plugin's strings or assets
 * list in place, then may save localManifest through the store. Whether it saves depends on a
 * running count that the caller supplies.
 */
package com.ixtefen.reactpush.sync

import com.ixtefen.reactpush.listener.SyncListener
import androidx.camera.core.impl.utils.futures.e
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.ManifestDiff
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.listener.ReactPushBundle
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal class ManifestSync(
    val client: OkHttpClient,
    val mainFolder: File,
    val downloadFolder: File,
    val tempFolder: File,
    val store: BundleStore,
    val localManifest: Manifest,
    val remoteManifest: Manifest,
    val manifestDiff: ManifestDiff,
    val syncCallback: SyncListener,
    val patchingEnabled: Boolean,
    internal val completer: e?
) {
    /**
     * Synchronized so that concurrent callers cannot interleave edits to the plugin lists or
     * overlap manifest saves. With a null local plugin every branch does nothing, yet the save
     * check still runs.
     */
    @Synchronized
    fun applyDiff(diff: AssetDiff, local: Plugin?, remote: ReactAsset, localAsset: ReactAsset?, diffCount: AtomicInteger) {
        if (diff.isAssetNew) {
            if (diff.isString) {
                local?.strings?.add(remote)
            } else if (diff.isAsset) {
                local?.assets?.add(remote)
            }
        } else if (diff.isAssetDeleted) {
            if (diff.isString) {
                local?.strings?.remove(localAsset)
            } else if (diff.isAsset) {
                local?.assets?.remove(localAsset)
            }
        } else if (diff.isString) {
            local?.strings?.let {
                for (asset in it) {
                    if (asset.path == localAsset?.path) {
                        asset.update(remote)
                    }
                }
            }
        } else if (diff.isAsset) {
            local?.assets?.let {
                for (asset in it) {
                    if (asset.path == localAsset?.path) {
                        asset.update(remote)
                    }
                }
            }
        }
        // Persist the local manifest every 100 applied diffs
        if (diffCount.get() % 100 == 0) {
            PixelDensity.logger.info("Update Manifest")
            store.saveManifest(localManifest)
        }
    }

}
