package com.ixtefen.reactpush.v5.diff

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.ManifestUtils
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.data.ReactBundle
import com.ixtefen.reactpush.download.PluginDownloadTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class BundleDiffCalculator constructor(
  pluginManifestDownloader: PluginDownloadTask,
  isPluginManifestDownloadSuccessful: AtomicBoolean,
  useLocalFolder: Boolean,
  currentBundles: HashSet<String>
) {
  private val manifestDownloader: PluginDownloadTask = pluginManifestDownloader
  val manifestDownloadSuccessful: AtomicBoolean = isPluginManifestDownloadSuccessful
  private val isOfflineBuild: Boolean = useLocalFolder
  val currentBundles: HashSet<String> = currentBundles

  /**
   * Computes the [BundleDiff] between the previous and the current [Plugin]
   * (either may be null).
   *
   * Returns null if both are null, or if a required manifest could not be
   * downloaded; in that case the manifest download flag is set to false.
   */
  @Throws(InterruptedException::class)
  fun diffBundle(
    previous: Plugin?,
    current: Plugin?,
    whitelistEnabled: Boolean,
    whitelist: List<String>
  ): BundleDiff? {
    // With nothing on either side there is no diff.
    if (previous == null && current == null) {
      return null
    }
    val diffBuilder: BundleDiff.Builder = BundleDiff.Builder()
    // Removed plugin: the pair has no current bundle and always counts as a JS change.
    if (previous != null && current == null) {
      val prevBundle: ReactBundle = previous.toReactBundle()
      return diffBuilder
        .bundle(
          Pair<ReactBundle?, ReactBundle?>(prevBundle, null)
        )
        .hasJSChanged(true)
        .build()
    }
    // The downloads signal through these latches. The await calls block this thread, hence
    // InterruptedException.
    val manifestMarker: CountDownLatch = CountDownLatch(1)
    val bundleMarker: CountDownLatch = CountDownLatch(1)
    val manifestDownloaded: AtomicBoolean = AtomicBoolean(false)
    // previous is null for a new plugin, so contains(null) normally sends it to the final else
    // branch.
    if (currentBundles.contains(previous?.plugin) && previous?.manifestMd5 != current?.manifestMd5) {
      // Known bundle whose manifest changed: fetch the new manifest
      if (current?.manifestUrl != null) {
        PluginDownloadTask.downloadDefault(
          manifestDownloader,
          current,
          current.manifestUrl,
          manifestMarker,
          manifestDownloaded
        )
      } else {
        // With no manifest URL, count down so await cannot hang. manifestDownloaded stays false,
        // so the call returns null.
        manifestMarker.countDown()
      }
      manifestMarker.await()
      if (!manifestDownloaded.get()) {
        // Manifest download failed
        manifestDownloadSuccessful.set(false)
        return null
      }

      // A previous strong hash is already present, so no second download is needed.
      if (previous?.bundleStrongHashing != null) {
        manifestDownloaded.set(true)
        bundleMarker.countDown()
      } else if (previous != null && previous.bundleStrongHashing == null) {
        // The local manifest has no bundle hash, so fetch the manifest of the previous plugin
        PixelDensity.logger.info(
          "bundleMd5 in local manifest for bundle: " + previous.plugin +
              " is null, downloading manifest for bundle from remote"
        )
        // Offline builds pass "download/local/" as the download location.
        if (isOfflineBuild) {
          manifestDownloader.downloadPlugin(
            previous,
            previous.manifestUrl,
            bundleMarker,
            manifestDownloaded,
            "download/local/"
          )
        } else {
          PluginDownloadTask.downloadDefault(
            manifestDownloader,
            previous,
            previous.manifestUrl,
            bundleMarker,
            manifestDownloaded
          )
        }
      } else {
        bundleMarker.countDown()
      }
    } else if (currentBundles.contains(previous?.plugin) &&
      previous?.manifestMd5 == (current?.manifestMd5)
    ) {
      // Known bundle with an unchanged manifest
      if (!whitelistEnabled ||
        whitelist.contains(previous?.plugin)
      ) {
        // Carry the previous plugin's data over to the current one
        if (current != null) {
          // Whitelisted (or whitelist disabled): the current plugin takes over the previous
          // plugin's data.
          current.updateWithPlugin(previous!!)
        }
        manifestDownloaded.set(true)
        bundleMarker.countDown()
      } else {
        // Not whitelisted: the current plugin keeps its own data.
        manifestDownloaded.set(true)
        bundleMarker.countDown()
      }
    } else {
      // Bundle is not among the current bundles
      manifestDownloaded.set(true)
      bundleMarker.countDown()
    }
    bundleMarker.await()
    // Every synchronous branch sets the flag to true, so only a failed download reaches this
    // return.
    if (!manifestDownloaded.get()) {
      // Manifest download failed
      manifestDownloadSuccessful.set(false)
      return null
    }
    if (previous == null && current != null) {
      val currBundle: ReactBundle = current.toReactBundle()
      return diffBuilder
        .bundle(
          Pair<ReactBundle?, ReactBundle?>(null, currBundle)
        )
        .hasJSChanged(true)
        .build()
    }
    val prevBundle: ReactBundle = previous!!.toReactBundle()
    val currBundle: ReactBundle = current!!.toReactBundle()
    // JS counts as changed only if both hashes exist and differ. "a" vs "b" gives true; null vs
    // "a" gives false.
    val jsChanged = !(previous.bundleStrongHashing == null || current.bundleStrongHashing == null ||
        previous.bundleStrongHashing == current.bundleStrongHashing)
    diffBuilder
      .bundle(
        Pair<ReactBundle?, ReactBundle?>(prevBundle, currBundle)
      )
      .hasJSChanged(jsChanged)
    // Strings and assets are diffed separately and collected into one list.
    val assets = ManifestUtils.createAssetMap(previous.strings)
    val currAssets = ManifestUtils.createAssetMap(current.strings)
    val diffAssetList = diffAssets("strings", assets, currAssets)
    val moreAssets = ManifestUtils.createAssetMap(previous.assets)
    val currMoreAssets = ManifestUtils.createAssetMap(current.assets)
    diffAssetList.addAll(diffAssets("assets", moreAssets, currMoreAssets))
    return diffBuilder.assetList(diffAssetList).build()
  }

  /**
   * Compares the old and new asset maps and returns the differing entries
   * as [AssetDiff]s. Both maps are modified.
   */
  private fun diffAssets(
    assetCategory: String,
    assetMap: MutableMap<String?, ReactAsset?>,
    newAssetMap: MutableMap<String?, ReactAsset?>
  ): ArrayList<AssetDiff?> {
    val assetList: ArrayList<AssetDiff?> = ArrayList(newAssetMap.size)
    var s: AssetDiff

    // Old assets that are missing from the new map or whose hash changed
    for (entry in assetMap.entries) {
      var newAsset: ReactAsset?
      newAsset = newAssetMap.remove(entry.key)

      // Each matched key is removed from newAssetMap, so after this loop only new-only keys
      // remain.
      if (null == newAsset || entry.value?.getStrongHashing() != newAsset.getStrongHashing()) {
        s = AssetDiff(assetCategory, entry.value, newAsset)
        assetList.add(s)
      }
    }

    // Assets that exist only in the new map
    for (entry in newAssetMap.entries) {
      // These keys never existed in assetMap, so oldAsset is always null here.
      val oldAsset = assetMap.remove(entry.key)
      if (oldAsset == null) {
        s = AssetDiff(assetCategory, oldAsset, entry.value)
        assetList.add(s)
      }
    }
    return assetList
  }
}
