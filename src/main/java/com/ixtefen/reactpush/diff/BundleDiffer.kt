/*
 * Compares a local and a remote plugin description and builds a BundleDiff that says whether the
 * manifest and the JS changed, plus a list of string and asset differences. diffBundles handles
 * the one-sided cases directly. When both plugins exist, the local plugin is in currentBundles and
 * the manifest MD5 differs, it hands any missing manifest to the PluginDownloadTask and blocks on
 * two latches until each fetch reports back. If either fetch fails, it clears the shared
 * isPluginManifestDownloadSuccessful flag and returns null. Otherwise diffAssetMaps compares the
 * keyed maps built by ManifestUtils.
 */
package com.ixtefen.reactpush.diff

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.AssetDiff
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.ManifestUtils
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.download.PluginDownloadTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * isPluginManifestDownloadSuccessful is shared with the caller and is only ever set to false here,
 * so one failed plugin marks the whole run as failed. currentBundles decides which plugins may
 * trigger manifest fetches.
 */
internal class BundleDiffer(
    private val pluginManifestDownloader: PluginDownloadTask,
    val isPluginManifestDownloadSuccessful: AtomicBoolean,
    private val useLocalDownload: Boolean,
    val currentBundles: HashSet<String>,
    val store: BundleStore,
    val forceRefresh: Boolean
) {
    companion object {
        @JvmStatic
        fun diffAssetMaps(
            groupName: String?, localAssets: MutableMap<String?, ReactAsset?>, remoteAssets: MutableMap<String?, ReactAsset?>
        ): ArrayList<AssetDiff> {
            val assetDiffList: ArrayList<AssetDiff> = ArrayList(remoteAssets.size)
            // Example: local {a:h1, b:h2} and remote {a:h1, b:h3, c:h4} give two entries: b with
            // both sides set, and c with a null local side. The equal entry a produces nothing.
            for ((key, value) in localAssets) {
                // remove both looks up and consumes the remote entry, so after this loop the
                // caller's remoteAssets holds only keys missing from local. The value!! means a
                // null local value throws NullPointerException.
                val remoteAsset = remoteAssets.remove(key)
                // An entry counts as changed when it is absent remotely, which records a deletion
                // with a null remote side, or when its strongHashing differs.
                if (remoteAsset == null || value!!.strongHashing != remoteAsset.strongHashing) {
                    assetDiffList.add(AssetDiff(groupName, value, remoteAsset))
                }
            }
            for ((key, value) in remoteAssets) {
                // For the keys left after the first loop this lookup finds nothing in localAssets,
                // so each one is recorded as a new asset with a null local side.
                val localAsset = localAssets.remove(key)
                if (localAsset == null) {
                    val remoteAsset: ReactAsset? = value
                    assetDiffList.add(AssetDiff(groupName, localAsset, remoteAsset))
                }
            }
            return assetDiffList
        }
    }

    /**
     * Blocks until both plugin manifest fetches finish. Returns null when both plugins are null,
     * or when isRemoteManifestDownloaded or isLocalManifestDownloaded ends false, which also clears
     * isPluginManifestDownloadSuccessful.
     */
    @Throws(InterruptedException::class)
    fun diffBundles(local: Plugin?, remote: Plugin?): BundleDiff? {
        // The one-sided cases need no download: the side that is present is converted, and both
        // change flags are forced to true.
        if (local == null && remote == null) {
            return null
        }
        val builder = BundleDiff.Builder()
        if (local != null && remote == null) {
            return builder.bundle(Pair(local.toNewReactBundle(), null))
                .hasManifestChanged(true)
                .hasJSChanged(true)
                .build()
        } else if (local == null) {
            // This is reached only when local is null, so the first check guarantees that remote
            // is non-null.
            return builder.bundle(Pair(null, remote!!.toNewReactBundle()))
                .hasManifestChanged(true)
                .hasJSChanged(true)
                .build()
        }

        // From here both plugins are non-null. localManifestDownloadedSignal pairs with
        // isRemoteManifestDownloaded for the remote plugin's fetch, and
        // remoteManifestDownloadedSignal pairs with isLocalManifestDownloaded for the local
        // plugin's fetch.
        val localManifestDownloadedSignal = CountDownLatch(1)
        val remoteManifestDownloadedSignal = CountDownLatch(1)
        val isRemoteManifestDownloaded = AtomicBoolean(false)
        // The local flag starts true, so skipping the local fetch counts as success. The remote
        // flag starts false, so each remote branch must set it or hand it to a download.
        val isLocalManifestDownloaded = AtomicBoolean(true)
        // Plugin manifests are only fetched for bundles already present whose manifest changed
        if (currentBundles.contains(local.plugin)) {
            if (local.manifestMd5 != remote?.manifestMd5) {
                // A missing remote bundleStrongHashing means the remote manifest must be fetched.
                // The task receives the latch and the flag, and the await below blocks until the
                // latch is counted down.
                if (remote?.bundleStrongHashing == null) {
                    if (remote?.manifestUrl != null) {
                        PluginDownloadTask.downloadDefault(
                            pluginManifestDownloader, remote!!, remote.manifestUrl, localManifestDownloadedSignal, isRemoteManifestDownloaded
                        )
                    } else {
                        // With no URL to fetch from, the remote side is marked failed, which makes
                        // the method return null after the awaits.
                        isRemoteManifestDownloaded.set(false)
                        localManifestDownloadedSignal.countDown()
                    }
                } else {
                    PixelDensity.logger.info("plugin manifest of bundle:" + remote.plugin + " downloaded, skipping")
                    isRemoteManifestDownloaded.set(true)
                    localManifestDownloadedSignal.countDown()
                }

                // The local manifest is fetched only when it lacks bundleStrongHashing and has a
                // URL. useLocalDownload routes the fetch through downloadPlugin with the
                // download/local/ prefix instead of downloadDefault.
                if (local.bundleStrongHashing == null && local.manifestUrl != null) {
                    PixelDensity.logger.info("bundleMd5 in local manifest for bundle: " + local.plugin + " is null, downloading manifest for plugin from remote")
                    if (useLocalDownload) {
                        pluginManifestDownloader.downloadPlugin(local,local.manifestUrl,remoteManifestDownloadedSignal,isLocalManifestDownloaded,"download/local/")
                    }else{
                        PluginDownloadTask.downloadDefault(
                            pluginManifestDownloader,local,local.manifestUrl,remoteManifestDownloadedSignal,isLocalManifestDownloaded
                        )
                    }
                } else {
                    remoteManifestDownloadedSignal.countDown()
                }
            } else {
                // With an unchanged manifest MD5 there is nothing to fetch, so both latches are
                // released at once and both flags read as success.
                isRemoteManifestDownloaded.set(true)
                localManifestDownloadedSignal.countDown()
                remoteManifestDownloadedSignal.countDown()
            }
        } else {
            // A plugin that is not in currentBundles is diffed without any fetch, even when its
            // MD5 changed.
            isRemoteManifestDownloaded.set(true)
            localManifestDownloadedSignal.countDown()
            remoteManifestDownloadedSignal.countDown()
        }
        // Each branch above either releases a latch itself or passes it to a download, so these
        // waits end only once those downloads count down. An interrupt surfaces as
        // InterruptedException.
        localManifestDownloadedSignal.await()
        remoteManifestDownloadedSignal.await()
        if (!isRemoteManifestDownloaded.get() || !isLocalManifestDownloaded.get()) {
            isPluginManifestDownloadSuccessful.set(false)
            return null
        }
        val localBundle = local.toNewReactBundle()
        val remoteBundle = remote!!.toNewReactBundle()
        // Strings and assets are diffed separately so that each AssetDiff carries its group name.
        // String entries come first in the merged list.
        val listOfStringDiffs = diffAssetMaps("strings", ManifestUtils.createAssetMap(local.strings), ManifestUtils.createAssetMap(remote.strings))
        val listOfAssetsDiffs = diffAssetMaps("assets", ManifestUtils.createAssetMap(local.assets), ManifestUtils.createAssetMap(remote.assets))
        listOfStringDiffs.addAll(listOfAssetsDiffs)

        // hasJSChanged compares the bundleStrongHashing values read at this point, while
        // hasManifestChanged compares the MD5s.
        return builder.bundle(Pair(localBundle, remoteBundle))
            .hasManifestChanged(local.manifestMd5 != remote.manifestMd5)
            .hasJSChanged(local.bundleStrongHashing != remote.bundleStrongHashing)
            .assetList(listOfStringDiffs)
            .build()
    }
}
