package com.dalveren.leego.packagemanager

object DREAssetsConstants {
  /**
   * Both bundleUnzipPath and downloadPath are rebuilt from this on each call. For example,
   * "/cache/dre" gives "/cache/dre/bundle".
   */
  var bundleCachePath: String = ""

  fun bundleUnzipPath(): String {
    return "$bundleCachePath/bundle"
  }

  fun downloadPath(): String {
    return "$bundleCachePath/download"
  }

  /**
   * dre static config path from cache path.
   */
  const val DRE_CONFIG_PATH = "config.json"

  /**
   * Mutable, but DRE_EMBEDDED_MANIFEST_PATH reads it only on first access. Later changes don't
   * reach that path.
   */
  var DRE_EMBEDDED_ASSET_DIR = "dre/"

  /**
   * dre static config path from embedded assets.
   */
  val DRE_EMBEDDED_MANIFEST_PATH by lazy {
    "${DRE_EMBEDDED_ASSET_DIR}manifest.json"
  }

  /**
   * dre static image manifest path from embedded assets.
   */
  const val DRE_EMBEDDED_IMAGE_MANIFEST_PATH = "manifest-image.json"

  /**
   * dre static preset zip module info path from embedded assets.
   */
  const val DRE_EMBEDDED_ZIP_MANIFEST_PATH = "manifest.json"

  /**
   * dre static preset aot zip module info path from embedded assets.
   */
  const val DRE_EMBEDDED_ZIP_MANIFEST_AOT_PATH = "manifest-aot.json"

  /**
   * dre static resource unzip success lock.
   */
  val UNZIP_SUCCESS_LOCK = "unzip_success.lock"

  val SKELETON_PATH = "skeleton.json"

  /**
   * dre static config itemCardUsage key
   */
  const val DRE_CONFIG_KEY_ITEM_CARD_USAGE = "itemCardUsage"

  const val ITEM_CARD_USAGE_KEY_TEMPLATE_ID = "templateId"

  const val ITEM_CARD_USAGE_KEY_PROTOCOL_VERSION = "protocolVersion"
}
