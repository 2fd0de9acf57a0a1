/*
 * Reacts to the download of a plugin's patch set and applies it. On success it lists every file
 * under patchFolder, skips manifest JSON files, and for each remaining file applies a BSDiff patch
 * from the copy under downloader.baseDir into a .tmp file under downloader.downloadDir. A result
 * is kept only when a_2.B over its bytes equals the expected hash. Only the .bundle.patch outcome
 * decides the overall result. When that fails, or the patch download itself fails, a patchResult
 * code is stored on the batch tracker and the diff goes to fallbackDownload with the same latch
 * and flag.
 */
package com.ixtefen.reactpush.v6.download

import androidx.browser.a_2
import com.facebook.common.internal.Files
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.ReactAsset
import com.ixtefen.reactpush.data.ReactBundle
import com.ixtefen.reactpush.track.UpdateStage
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.util.FileUtils2
import com.dalveren.bsdiff.BSDiff
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call

class PluginPatchCallback(
    val downloader: BundleFallbackDownloader,
    val pluginName: String,
    val url: String,
    val diff: BundleDiff,
    val latch: CountDownLatch,
    val ab: AtomicBoolean,
    val patchFolder: String
) :
    FileSync.DownloadListener {

    override fun onSuccess(file: File?) {
        PixelDensity.logger.info("Patch download successful for $pluginName, url is $url")

        // The file passed to onSuccess is deleted if it exists, before patching starts.
        file?.let {
            if (file.exists()) {
                file.delete()
            }
        }

        // The APPLY_PLUGIN_PATCH stage is entered with code 0 before any file is patched.
        PixelDensity.batchTracker.advancePlugin(
            UpdateStage.APPLY_PLUGIN_PATCH,
            pluginName, 0, "", ""
        )

        // patch

        val diffFolder: File = File(patchFolder)
        PixelDensity.logger.info("do patch for folder: $patchFolder")

        var pathList: MutableList<String> = ArrayList<String>()
        // Paths come back as a HashSet, so files are visited in no set order.
        val list = FileUtils2.listFilePaths(diffFolder) as HashSet<String>
        for (filePath in list) {
            // Turns an absolute path into one relative to patchFolder, e.g. "/p" and
            // "/p/js/main.bundle.patch" give "js/main.bundle.patch".
            val path = diffFolder.toURI().relativize(File(filePath).toURI()).path
            pathList.add(path)
        }
        val bundle = diff.bundle.second as ReactBundle?

        var result = true
        for (relativePath in pathList) {
            if (relativePath.endsWith(".manifest.json")) {
                continue
            }
            var isBundle = false
            var assetKey = ""
            // Every ".patch" in the path is removed, so "js/main.bundle.patch" maps to source
            // baseDir/js/main.bundle and target downloadDir/js/main.bundle.
            var targetRelativePath = relativePath.replace(".patch", "")
            val srcFile = File(downloader.baseDir + "/" + targetRelativePath)
            val targetFile = File(downloader.downloadDir + "/" + targetRelativePath)
            targetFile.parentFile.mkdirs()
            var patchSuccess = false
            if (relativePath.endsWith(".bundle.patch")) {
                isBundle = true
                // Bundle patches are checked against the bundle's own strongHashing;
                // diff.bundle.second must be non-null here.
                assetKey = bundle!!.strongHashing
            } else {
                // try to get assetKey here
                val assets = ArrayList<ReactAsset>()
                if (bundle!!.assets != null) {
                    assets.addAll(bundle.assets)
                }
                if (bundle.strings != null) {
                    assets.addAll(bundle.strings)
                }
                for (asset in assets) {
                    if (asset.path == targetRelativePath) {
                        assetKey = asset.strongHashing
                        break
                    }
                }
            }

            val diffFile = File(patchFolder + "/" + relativePath)

            try {
                // If either the source or the patch file is missing, nothing is written and
                // patchSuccess stays false.
                if (srcFile.exists() && diffFile.exists()) {
                    // Output goes to a .tmp file so the existing target is replaced only after the
                    // check passes.
                    val tmpTarget = File(targetFile.path + ".tmp")
                    val status =
                        BSDiff.applyPatch(srcFile.path, tmpTarget.path, diffFile.path)

                    // Only the first 32 characters of the expected hash are compared, e.g. a
                    // 64-character strongHashing is cut to its first half.
                    if (assetKey.length > 32) {
                        assetKey = assetKey.substring(0, 32)
                    }

                    // A non-zero status from applyPatch counts as failure, and the partial .tmp
                    // output is removed.
                    if (status != 0) {
                        PixelDensity.logger.info("Failed to patch " + srcFile.path + ". Status is " + status)
                        tmpTarget.delete()
                    } else {
                        val sourceMd5 =
                            a_2.B(
                                Files.toByteArray(tmpTarget)
                            )
                        if (assetKey == sourceMd5) {
                            patchSuccess = true
                            // The old target is deleted first so the .tmp file can be renamed onto
                            // its path.
                            targetFile.delete()
                            tmpTarget.renameTo(
                                targetFile
                            )
                            PixelDensity.logger.info("Succeed in patch " + srcFile.path + ". MD5 is " + sourceMd5)
                        } else {
                            PixelDensity.logger.info(
                                "Failed to patch " + srcFile.path + ". MD5 is " + sourceMd5 + ", expected " + assetKey
                            )
                            tmpTarget.delete()
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable is only logged, leaving patchSuccess false for this file.
                PixelDensity.logger.error(e)
            }

            // A failed asset patch is logged but doesn't change result; if there is no
            // .bundle.patch file, result stays true.
            if (isBundle) {
                result = result && patchSuccess
            }
        }

        if (result) {
            PixelDensity.batchTracker.endPluginStep(
                0,
                pluginName, "", ""
            )
            latch.countDown()
        } else {
            // record the error code, fall back to full download
            val tracker = PixelDensity.batchTracker
            // The shared tracker's current record is written under its lock, since other downloads
            // report to the same tracker.
            synchronized(tracker) {
                tracker.current.patchResult = -30
            }
            PixelDensity.batchTracker.advancePlugin(
                UpdateStage.DOWNLOAD_PLUGIN_FALLBACK,
                pluginName, -30, "", ""
            )
            // The fallback counts the latch down itself, directly or through its callback, so this
            // branch must not count it down too.
            downloader.fallbackDownload(diff, latch, ab)
        }

    }

    /**
     * A failed patch download records -22 on the tracker and falls back to the full bundle
     * download, leaving the flag to the fallback.
     */
    override fun onFailure2(call: Call?, e: DownloadException) {
        PixelDensity.logger.info("Patch download failed for $pluginName, url is $url, error is ${e.localizedMessage}")
        val tracker = PixelDensity.batchTracker
        synchronized(tracker) {
            tracker.current.patchResult = -22
        }
        PixelDensity.batchTracker.advancePlugin(
            UpdateStage.DOWNLOAD_PLUGIN_FALLBACK,
            pluginName, -22,
            e.localizedMessage, url
        )
        // fall back to the full bundle download
        downloader.fallbackDownload(
            diff, latch, ab
        )
    }
}
