package com.dalveren.leego.itemcard.asset

/**
 * File names inside an unpacked item card package.
 */
object ItemCardAssetsConstants {
    /** Written once a package is unpacked and parsed; its presence makes the package available. */
    const val UNZIP_SUCCESS_LOCK = "unzip_success.lock"

    const val ASSET_CONFIG_FILE = "config.json"
    const val ASSET_MANIFEST_FILE = "manifest.json"
    const val ASSET_MANIFEST_AOT_FILE = "manifest-aot.json"
    const val ASSET_MANIFEST_IMAGE_FILE = "manifest-image.json"
}
