@file:JvmName("DREAssetsUtilKt")

package com.dalveren.leego.packagemanager.util

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import java.io.File

/** The Hermes bytecode version that the new Hermes engine runs ("hermes_hbc90"). */
private const val HBC_VERSION = 90

/** The code push profile shipped in a bundle. */
private const val PROFILE_FILE = "profile.json"

/** For example "home_12": the module's name and version code. */
fun DREAsset.getModuleFileName(): String = "${moduleName}_${versionCode}"

/** The folder the bundle is unpacked into: <cache>/bundle/<moduleName>/<versionCode>. */
fun DREAsset.getModulePath(): String = "${DREAssetsConstants.bundleUnzipPath()}/${moduleName}/${versionCode}"

/** The folder downloads of this module go to. */
fun DREAsset.getDownloadParentPath(): String = "${DREAssetsConstants.downloadPath()}/${moduleName}"

/** The downloaded archive of this version. */
fun DREAsset.getDownloadZipPath(): String = "${getDownloadParentPath()}/${getModuleFileName()}.zip"

/** The zip archive of an embedded bundle inside the app's assets. */
fun DREAsset.getEmbeddedPath(): String = "${DREAssetsConstants.DRE_EMBEDDED_ASSET_DIR}${moduleName}.zip"

/** The 7z archive of an embedded bundle inside the app's assets, tried before the zip. */
fun DREAsset.get7zEmbeddedPath(): String = "${DREAssetsConstants.DRE_EMBEDDED_ASSET_DIR}${moduleName}.7z"

/** The entry script of the unpacked bundle: Hermes bytecode when the hbc patch is used. */
fun DREAsset.getJsFilePath(): String {
    val ext = if (usePatch?.type == DREAsset.PATCH_TYPE_HBC) "hbc" else "js"
    return "${getModulePath()}/${moduleName}.$ext"
}

/** True once the bundle was unpacked completely (setAvailable wrote the marker file). */
fun DREAsset.isAvailable(): Boolean = File(getModulePath(), DREAssetsConstants.UNZIP_SUCCESS_LOCK).exists()

/**
 * Writes (true) or removes (false) the marker that the bundle is unpacked completely. Returns
 * false when that fails, for example when the module folder is missing.
 */
fun DREAsset.setAvailable(available: Boolean): Boolean {
    return try {
        val file = File(getModulePath(), DREAssetsConstants.UNZIP_SUCCESS_LOCK)
        if (available) {
            file.exists() || file.createNewFile()
        } else {
            !file.exists() || file.delete()
        }
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager setAvailable fail ${t.message} $assetInfo", null)
        false
    }
}

/** A bundle must be unpacked (from the app or a download) until it is available. */
fun needDownload(asset: DREAsset): Boolean = !asset.isAvailable()

/**
 * With the new Hermes engine on, picks the hbc patch built for it, so that it is downloaded in
 * place of the plain script. Without such a patch the plain bundle stays in use.
 */
fun DREAsset.setUsePatchIfNeed() {
    if (!DREHermesAdapter.isEnableNewHermes) {
        usePatch = null
        return
    }
    usePatch = patch?.firstOrNull { it.type == DREAsset.PATCH_TYPE_HBC && it.version == HBC_VERSION }
}

/** True when the bundle runs from its Hermes bytecode patch of bytecode version 90 (HBC_VERSION). */
val DREAsset.isHbc90: Boolean
    get() = usePatch?.let { it.type == DREAsset.PATCH_TYPE_HBC && it.version == HBC_VERSION } ?: false

/** Hermes bytecode only runs on the new Hermes engine; a plain script runs on any engine. */
fun DREAsset.isAssetMatchWithEngineToggle(): Boolean {
    return usePatch?.type != DREAsset.PATCH_TYPE_HBC || DREHermesAdapter.isEnableNewHermes
}

/** The text of the bundle's code push profile, or null when it ships none. */
fun getProfileStr(asset: DREAsset): String? {
    val file = File(asset.getModulePath(), PROFILE_FILE)
    if (!file.exists()) {
        return null
    }
    return FileUtils.getFileContentStr(file.absolutePath)
}

/** What an engine needs to run this bundle. */
fun getBundleInfo(asset: DREAsset): DREBundleInfo = DREBundleInfo(asset)
