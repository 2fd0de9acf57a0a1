/*
 * Downloads a plugin's manifest into a folder under diskPath and applies it to the Plugin. The
 * manifest arrives either as a .7z archive, which is fetched and extracted, or as a plain JSON
 * file. downloadPlugin picks the target file from the URL suffix, builds a DownloadCallback and
 * hands it to BundleDownloader or FileSync. The callback reports the outcome through the caller's
 * AtomicBoolean and counts down the caller's CountDownLatch, so a waiting thread should read
 * isSuccess only after the latch is released.
 */
package com.ixtefen.reactpush.download

import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.util.BundleDownloader
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.util.FileUtils2
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call

class PluginDownloadTask(val diskPath: String) {

    fun downloadPlugin(
        plugin: Plugin,
        url: String?,
        countDownLatch: CountDownLatch,
        isSuccess: AtomicBoolean,
        downloadFolder: String
    ) {
        // A missing URL fails at once, but the latch is still counted down so a thread waiting on
        // it is not left blocked.
        if (url == null) {
            isSuccess.set(false)
            countDownLatch.countDown()
            return
        }

        val is7z = url != null && url.endsWith(".7z")

        // For example, diskPath "/data/x" with "download/" gives folder "/data/x/download", and
        // plugin "cart" then gets manifestPath "/data/x/download/cart.manifest.json".
        val folder = File(diskPath).resolve(downloadFolder).path
        val manifestPath = File(folder, "${plugin.plugin}.manifest.json").path

        PixelDensity.logger.debug("Starting download $url to $folder")
        // An archive is saved as <plugin>.manifest.7z and extracted into folder, where the JSON is
        // then expected at manifestPath. For JSON, downloadPath and manifestPath are the same
        // file.
        val downloadPath: String = if (is7z) {
            File(folder, "${plugin.plugin}.manifest.7z").path
        } else {
            File(folder, "${plugin.plugin}.manifest.json").path
        }

        val callback = DownloadCallback(
            url,
            folder,
            isSuccess,
            countDownLatch,
            plugin,
            manifestPath,
            downloadPath
        )

        // 7z archives are downloaded and extracted, json manifests are downloaded as is
        if (is7z) {
            BundleDownloader(
                OkHttpClientProvider.getOkHttpClient(),
                downloadPath,
                folder,
                url,
                callback
            ).start()
        } else {
            FileSync(OkHttpClientProvider.getOkHttpClient(), downloadPath, url, callback)
                .startDownload()
        }
    }

    /**
     * Listener shared by both download paths. It carries the caller's latch and flag so either
     * outcome can be reported back to the thread that started the download.
     */
    class DownloadCallback(
        private val url: String?,
        private val folder: String,
        private val isSuccess: AtomicBoolean,
        private val latch: CountDownLatch,
        private val plugin: Plugin,
        private val manifestPath: String,
        private val downloadPath: String
    ) : FileSync.DownloadListener {
        override fun onSuccess(file: File) {
            PixelDensity.logger.debug("Successfully downloaded $url. File path is ${file.absolutePath}")

            // Reads from manifestPath rather than the file handed to the callback, so in the 7z
            // case the extracted JSON is used.
            val manifest = FileUtils2.readPluginManifest(File(manifestPath))
            plugin.updateWithPluginManifest(manifest)

            PixelDensity.logger.debug("Set plugin manifest successfully for ${plugin.plugin}")

            // Both files are removed once the manifest is applied. For JSON they are the same
            // path, so the second check finds nothing to delete.
            if (File(downloadPath).exists()) {
                File(downloadPath).delete()
            }
            if (File(manifestPath).exists()) {
                File(manifestPath).delete()
            }

            // The flag is set before the latch is released so the waiting thread sees the final
            // result.
            isSuccess.set(true)
            latch.countDown()
        }

        override fun onFailure2(call: Call?, e: DownloadException) {
            PixelDensity.logger.debug("Failed to download and extract $url to $folder")
            isSuccess.set(false)
            latch.countDown()
        }
    }

    companion object {

        /**
         * Lets Java callers invoke this as a static method, always targeting the "download/"
         * subfolder.
         */
        @JvmStatic
        fun downloadDefault(
            task: PluginDownloadTask,
            plugin: Plugin,
            url: String?,
            latch: CountDownLatch,
            isSuccess: AtomicBoolean
        ) {
            task.downloadPlugin(plugin, url, latch, isSuccess, "download/")
        }
    }
}
