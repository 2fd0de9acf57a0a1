/*
 * A download listener that, on success, parses a JSON manifest from the owning ManifestSyncTask's
 * bundle directory into manifestRef, deletes the consumed files and releases the latch. Each
 * callback, whether it succeeds, fails or throws, counts the latch down exactly once. A waiter is
 * therefore always released, but it must check manifestRef to learn whether a manifest arrived.
 */
package com.ixtefen.reactpush.sync

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import okhttp3.Call
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class ManifestDownloadCallback(
    private val latch: CountDownLatch,
    private val owner: ManifestSyncTask,
    private val bundleName: String,
    private val manifestRef: AtomicReference<Manifest>,
    private val manifestFile: File?
) : FileSync.DownloadListener {
    override fun onSuccess(file: File) {
        try {
            val bundleConfig: CharSequence? = owner.bundleConfig.channel
            val bundleVersionName: String = if (!bundleConfig.isNullOrEmpty()) "$bundleConfig." else ""
            // The path comes from owner fields, not from the file argument. Channel beta, version
            // 3 and bundle core give bundleDir/manifest.beta.3.core.json; a null or empty channel
            // drops its segment, giving manifest.3.core.json.
            val bundleManifestFile = File(owner.bundleDir + "/manifest." + bundleVersionName + owner.bundleConfig.version + "." + bundleName + ".json")
            manifestRef.set(BufferedReader(FileReader(bundleManifestFile)).use { PixelDensity.gson.fromJson(it, Manifest::class.java) })
            // A null manifestFile throws here after manifestRef is already set. The catch still
            // releases the latch, but neither file is deleted.
            if (manifestFile!!.exists()) {
                manifestFile.delete()
            }
            if (bundleManifestFile.exists()) {
                bundleManifestFile.delete()
            }
            latch.countDown()
        } catch (e: FileNotFoundException) {
            latch.countDown()
        } catch (e: Exception) {
            latch.countDown()
        }
    }

    override fun onFailure2(call: Call?, exception: DownloadException) {
        latch.countDown()
    }

}
