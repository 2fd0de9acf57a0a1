package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Application
import android.content.Context

/**
 * Item card packages for native (DD) pages: unpacked from the app, added from a folder, or
 * downloaded.
 */
interface IItemCardAssetManagerForDD {

    fun unZipEmbeddedAssetSync(
        context: Context,
        configZipPath: String,
        configContentInAsset: String,
        savePath: String,
        usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
    ): Boolean

    fun unZipEmbeddedAssetSyncAndAddAsset(
        context: Context,
        configZipPath: String,
        configContentInAsset: String,
        savePath: String,
        usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
    ): Boolean

    fun addExternalBundlesByPathOfConfigContent(
        context: Application,
        itemCardDirPath: String,
        configContent: String,
        usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
    ): Boolean

    fun addExternalBundlesByPath(
        context: Application,
        itemCardDirPath: String,
        usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
    ): Boolean

    fun downloadWithPathAsync(
        configPath: String,
        assetZipCache: String?,
        downloadDir: String,
        savePath: String,
        callback: IItemCardPrepareCallback,
    )
}
