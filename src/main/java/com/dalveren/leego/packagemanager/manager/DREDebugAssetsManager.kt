package com.dalveren.leego.packagemanager.manager

import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DRELocalAssets
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.packagemanager.util.DREManifestUtil
import com.dalveren.leego.packagemanager.util.getDownloadParentPath
import com.dalveren.leego.packagemanager.util.getJsFilePath
import com.dalveren.leego.packagemanager.util.getModuleFileName
import com.dalveren.leego.packagemanager.util.setAvailable

/**
 * Bundles loaded by the debug tools (a url typed in or scanned): downloaded and installed like
 * released ones but kept apart, and preferred over them while present.
 */
class DREDebugAssetsManager {

    /** Where the debug bundles to load come from; set by the debug screen before downloadDebug. */
    var dreDebugAssetsProvider: IDREAssetDataProvider? = null

    private val localDebugAssets = DRELocalAssets.DRELocalAssetsDebug()

    init {
        localDebugAssets.loadLocalAssets()
    }

    /** The installed debug bundle of the module, if there is one. */
    fun fetchAsset(moduleName: String, needDownload: Boolean): DREAsset? {
        val asset = localDebugAssets.localModuleAssets[moduleName]
        if (asset == null && needDownload) {
            LogUtils.i(TAG, "fetchAsset, no debug asset of $moduleName")
        }
        return asset
    }

    /**
     * Downloads and installs every bundle the provider gives, telling listener about each one.
     * Nothing happens without a provider or a downloader.
     */
    fun downloadDebug(listener: DownloadUtil.OnDownloadListener) {
        val downloader = DREAssetManager.assetDownloader
        val provider = dreDebugAssetsProvider
        if (downloader == null || provider == null) {
            listener.onDownloadFailed(Exception("no debug asset provider or downloader"))
            return
        }
        provider.fetchAssets().forEach { config ->
            val asset = config.remoteAsset ?: return@forEach
            asset.isDebug = true
            downloader.download(
                asset.downloadUrl,
                asset.getDownloadParentPath(),
                asset.getModuleFileName() + ".zip",
                asset.downloadMd5 ?: "",
                object : IDREAssetDownloader.OnDownloadListener {
                    override fun onDownloading(progress: Int) {
                        listener.onDownloading(progress)
                    }

                    override fun onDownloadSuccess(path: String) {
                        if (install(asset)) {
                            listener.onDownloadSuccess(asset.getJsFilePath())
                        } else {
                            listener.onDownloadFailed(Exception("install debug asset failed ${asset.assetInfo}"))
                        }
                    }

                    override fun onDownloadFailed(errorCode: Int, message: String) {
                        listener.onDownloadFailed(Exception("download debug asset failed $errorCode $message"))
                    }
                })
        }
    }

    /** Removes every debug bundle, so the released ones are used again. */
    fun clearDebugAsset() {
        localDebugAssets.localModuleAssets.values.toList().forEach {
            localDebugAssets.clearAsset(it)
        }
    }

    private fun install(asset: DREAsset): Boolean {
        val installed = FileUtils.unZipDownloadAsset(asset) &&
            DREManifestUtil.parseConfig(asset) &&
            asset.setAvailable(true)
        localDebugAssets.updateLocalAsset(asset, installed)
        if (installed) {
            DREAssetManager.putPreparedDREAssets(asset)
            DREAssetManager.listeners.toList().forEach { it.onAssetUpdateSuccess(asset) }
        }
        return installed
    }

    companion object {
        private const val TAG = "DREDebugAssetsManager"
    }
}
