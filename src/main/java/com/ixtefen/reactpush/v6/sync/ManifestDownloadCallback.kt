/*
 * Reads the manifest JSON that a download has unpacked into the bundle directory, stores the
 * parsed Manifest in the shared reference and releases one waiter on the latch. Every outcome
 * counts the latch down once; only a successful parse sets the result and deletes the lock and
 * JSON files.
 */
package com.ixtefen.reactpush.v6.sync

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

class ManifestDownloadCallback(
    val latch: CountDownLatch,
    val sync: ManifestSync,
    val key: String,
    val result: AtomicReference<Manifest>,
    val lockFile: File
) : FileSync.DownloadListener {
    override fun onSuccess(downloadedFile: File) {
        try {
            // Builds the file name from the channel, version and key: channel beta, version 3, key
            // k gives manifest.beta.3.k.json, and a null or empty channel gives manifest.3.k.json;
            // the downloadedFile argument is not used.
            val salt = if (sync.bundleConfig.channel.isNullOrEmpty()) "" else sync.bundleConfig.channel + "."
            val manifestJsonFile = File(
                sync.bundleDir + "/manifest." + salt + sync.bundleConfig.version.toString() + "." + key + ".json"
            )
            result.set(
                BufferedReader(FileReader(manifestJsonFile)).use { reader ->
                    PixelDensity.gson.fromJson(
                        reader,
                        Manifest::class.java
                    )
                }
            )
            if (lockFile.exists()) lockFile.delete()
            if (manifestJsonFile.exists()) manifestJsonFile.delete()
            latch.countDown()
        } catch (f: FileNotFoundException) {
            PixelDensity.cacheStore.info(f.message)
            PixelDensity.logger.error(f)
            latch.countDown()
        } catch (e: RuntimeException) {
            PixelDensity.cacheStore.info(e.message)
            // An unreadable manifest leaves result unset but still releases the waiter.
            latch.countDown()
        }
    }

    override fun onFailure2(call: Call?, e: DownloadException) {
        latch.countDown()
        PixelDensity.cacheStore.info(e.message)
    }
}
