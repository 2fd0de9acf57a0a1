/*
 * Groups a bundle store, bundle loader, bundle version and plugin downloader into one holder of
 * read-only references.
 */
package com.ixtefen.reactpush.v4.sync

import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.config.ManifestHolder
import com.ixtefen.reactpush.v4.download.PluginDownloader

class PluginSyncContext constructor(
  manifestStore: BundleStore,
  reactBundleLoader: BundleLoader,
  manifestConfig: BundleVersion,
  pluginDownloader: PluginDownloader
) {
  val pluginDownloader: PluginDownloader = pluginDownloader
  val manifestStore: BundleStore = manifestStore
  val manifestConfig: BundleVersion = manifestConfig
  val reactBundleLoader: BundleLoader = reactBundleLoader
  /**
   * Built once at construction from the same store as manifestStore, so both refer to one
   * BundleStore.
   */
  val storeConfig: ManifestHolder = ManifestHolder(manifestStore)
}
