package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.dalveren.leego.itemcard.asset.ItemCardAssetsConstants

/** The folder the package is unpacked into. */
fun ItemCardAsset.getModulePath(): String = assetModulePath

/** The package's config.json (entry and event actions). */
fun getConfigFilePath(asset: ItemCardAsset): String =
    "${asset.getModulePath()}/${ItemCardAssetsConstants.ASSET_CONFIG_FILE}"

/** The package's manifest.json (template md5s). */
fun getManifestFilePath(asset: ItemCardAsset): String =
    "${asset.getModulePath()}/${ItemCardAssetsConstants.ASSET_MANIFEST_FILE}"

/** The package's manifest-aot.json, read in place of manifest.json when enabled. */
fun getManifestAotFilePath(asset: ItemCardAsset): String =
    "${asset.getModulePath()}/${ItemCardAssetsConstants.ASSET_MANIFEST_AOT_FILE}"

/** The package's manifest-image.json. */
fun getManifestImageFilePath(asset: ItemCardAsset): String =
    "${asset.getModulePath()}/${ItemCardAssetsConstants.ASSET_MANIFEST_IMAGE_FILE}"

/** For example "simplified_1.0.1.zip", the name embedded packages have too. */
fun getDownloadZipName(asset: ItemCardAsset): String = "${asset.templateId}_${asset.templateVersion}.zip"
