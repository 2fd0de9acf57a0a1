/*
 * Handles the end of unpacking an embedded asset. On success it checks the asset in stages and, if
 * all pass, registers it as prepared and tells every listener. The checks run in order: rollback,
 * config parse, item card parse, then marking the asset available. The first failure stops the
 * chain and is reported with code 5, 4, 6 or 4 respectively.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.leego.packagemanager.util.setAvailable

internal class EmbeddedAssetUnzipListener(private val asset: DREAsset) : IDREAssetDownloader.OnDownloadListener {
    override fun onDownloading(progress: Int) {
    }

    override fun onDownloadSuccess(path: String) {
        // The asset leaves the downloading list before any check, so it is gone from that list
        // even when a later check fails.
        DREAssetManager.downloadingAssetList.remove(asset)
        // A rolled-back version goes to listeners directly with code 5 instead of through
        // doDownloadFailed, and the prepared set is left as it is.
        if (DREAssetManager.isRollback(asset.moduleName, asset.versionCode)) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("DREAssetManager shouldRollback asset ${asset.assetInfo}", null)
            DREAssetManager.listeners.toList()
                .forEach { it.onAssetUpdateFailed(asset, 5, "EmbeddedAsset is rollback") }
            return
        }
        if (!DREManifestUtil.parseConfig(asset)) {
            DREAssetManager.removePreparedDREAssets(asset)
            DREAssetManager.doDownloadFailed(asset, 4, "EmbeddedAsset ImageManifestUtil.parseConfig failed")
            return
        }
        if (!DREManifestUtil.parseItemCard(asset, DREAdapter.getItemCardAssetParser("_HUMMER_SDK_NAMESPACE_DEFAULT_"))) {
            DREAssetManager.removePreparedDREAssets(asset)
            DREAssetManager.doDownloadFailed(asset, 6, "EmbeddedAsset DREManifestUtil.parseItemCard failed")
            return
        }


        if (!asset.setAvailable(true)) {
            DREAssetManager.doDownloadFailed(asset, 4, "EmbeddedAsset setAvailable failed")
            return
        }
        DREAssetManager.getBundleAssetPattern(asset)
        DREAssetManager.putPreparedDREAssets(asset)
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager putPreparedDREAssets  doUnzipEmbeddedAsset  ${asset.assetInfo} ", null)
        // Listeners are copied before iterating, so a listener that adds or removes listeners in
        // its callback does not disturb this loop.
        val validAssetsListeners = DREAssetManager.listeners.toList()
        validAssetsListeners.forEach {
            it.onAssetUpdateSuccess(asset)
        }
    }

    /**
     * Every unzip failure maps to code 4; the downloader's errorCode and message are dropped.
     */
    override fun onDownloadFailed(errorCode: Int, message: String) {
        DREAssetManager.doDownloadFailed(asset, 4, "EmbeddedAsset unzip failed")
    }
}
