/*
 * Holds the state that every phase of one sync shares: the HTTP client, the three folders, the
 * store, the local and remote manifests and their diff. applyAssetDiff writes one asset change
 * into a plugin of the local manifest and saves it, and is called from the asset loop and from
 * download callbacks.
 */
package com.ixtefen.reactpush.v6.sync

import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.data.ManifestDiff
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.listener.SyncListener
import com.ixtefen.reactpush.update.ProgressListener2
import okhttp3.OkHttpClient
import java.io.File

class SyncSession(
    val httpClient: OkHttpClient,
    val mainFolder: File,
    val downloadFolder: File,
    val tempFolder: File,
    val store: BundleStore,
    val local: Manifest,
    val remote: Manifest,
    val manifestDiff: ManifestDiff,
    syncListener: SyncListener,
    val force: Boolean
) {
    val syncListener: SyncListener = syncListener
    val completionListener: ProgressListener2? = null

    /**
     * Synchronized on the session, which serialises calls from concurrent callbacks and excludes
     * SyncCallback.onProgress, because that method locks the same object.
     */
    @Synchronized
    fun applyAssetDiff(
        assetDiff: AssetDiff,
        plugin: Plugin?,
        newAsset: ReactAsset,
        oldAsset: ReactAsset?
    ) {
        // New assets are appended, and deleted assets are removed by equality with oldAsset; the
        // string or asset list is chosen by the diff's kind, and a null plugin changes nothing.
        if (assetDiff.isAssetNew()) {
            if (assetDiff.isString()) {
                plugin?.strings?.add(newAsset)
            } else if (assetDiff.isAsset()) {
                plugin?.assets?.add(newAsset)
            }
        } else if (assetDiff.isAssetDeleted()) {
            if (assetDiff.isString()) {
                plugin?.strings?.remove(oldAsset)
            } else if (assetDiff.isAsset()) {
                plugin?.assets?.remove(oldAsset)
            }
        } else {
            // Changed assets are updated in place: every local entry whose path equals oldAsset's
            // path takes the new values, and a null oldAsset matches only entries with a null
            // path.
            if (assetDiff.isString()) {
                plugin?.strings?.forEach { localAsset: ReactAsset ->
                    if (localAsset.path == oldAsset?.path) {
                        localAsset.update(newAsset)
                    }
                }
            } else if (assetDiff.isAsset()) {
                plugin?.assets?.forEach { localAsset: ReactAsset ->
                    if (localAsset.path == oldAsset?.path) {
                        localAsset.update(newAsset)
                    }
                }
            }
        }

        // Saves after every single diff, so each applied asset is persisted even when the batch
        // later fails.
        store.saveManifest(local)
    }
}
