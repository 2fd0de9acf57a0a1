/*
 * Serves three unrelated roles, each of which reads first and second differently. As a
 * ProgressListener2 they are the SyncSession and its bundle names, and onProgress finishes the
 * asset phase. As an RxJava Function they are the target File and a ServerCertificateChecker, and
 * apply writes a response body to disk and unpacks it. As a ListenerSet event they are an event
 * time and a decoder name. A call through a role that does not match the constructor arguments
 * fails with ClassCastException.
 */
package com.ixtefen.reactpush.v6.sync

import androidx.camera.camera2.internal.x
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.util.SyncStatus
import com.ixtefen.reactpush.update.ProgressListener2
import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker
import com.google.android.exoplayer2.util.ListenerSet
import com.dalveren.sz.szwidget.roboto.download.Downloader
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File

class SyncCallback(
    val first: Any,
    val second: Any
) : ProgressListener2, ListenerSet.Event<Any>, Function<Any, Any> {
    override fun onProgress(succeed: Int, fail: Int) {
        val sync = first as SyncSession
        @Suppress("UNCHECKED_CAST")
        val bundleNames = second as Set<String>
        // A single failed asset skips every manifest change below; onComplete(true) is still
        // called in both branches.
        val isDownloadSuccess = fail == 0
        if (isDownloadSuccess) {
            // Locks the same monitor as the synchronized SyncSession.applyAssetDiff, so late asset
            // updates cannot interleave with these manifest changes.
            synchronized(sync) {
                sync.manifestDiff.bundleDiffList.forEach { diff ->
                    val p1 = diff.bundle.first
                    val p2 = diff.bundle.second
                    if (p1 != null && p2 != null) {
                        val bundleName = p2.name
                        // Only bundles that exist on both sides, have a changed manifest and are
                        // listed in bundleNames are replaced by their remote plugin.
                        if (diff.hasManifestChanged() && bundleNames.contains(bundleName)) {
                            val remotePlugin = sync.remote.findPlugin(bundleName)
                            if (remotePlugin != null) {
                                sync.local.replacePlugin(bundleName, remotePlugin)
                            }
                        }
                    }
                }
                sync.local.updateAssetsUrl(sync.remote)
                sync.store.saveManifest(sync.local)
                // An empty Manifest is saved as the pending manifest once the new one is in place.
                sync.store.savePendingManifest(Manifest())
                val mainAssetsLockFile = File(sync.mainFolder, "assets.lock")
                val downloadAssetsLockFile = File(sync.downloadFolder, "js.lock")
                try {
                    PixelDensity.logger.info("create work/asset.lock and download/js.lock")
                    // Both lock files mark a finished asset update; BundleSyncListener deletes
                    // assets.lock at the start of the next asset phase.
                    mainAssetsLockFile.createNewFile()
                    downloadAssetsLockFile.createNewFile()
                } catch (e: Exception) {
                    PixelDensity.logger.error(e)
                }
            }
            PixelDensity.cacheStore.log("Download Assets succeed", SyncStatus.SUCCESS)
        } else {
            PixelDensity.cacheStore.log(
                "Download Assets failed, failureCount $fail",
                SyncStatus.FAILED
            )
        }
        sync.syncListener.onComplete(true)
        sync.completionListener?.onProgress(succeed, fail)
    }

    @Throws(Exception::class)
    override fun apply(t: Any): Any {
        val downloadedFile = first as File
        val callback = second as ServerCertificateChecker
        val body = t as ResponseBody
        try {
            // The body is written to name.temp next to the target and renamed over it only after
            // the write completes, so a broken stream never replaces the target.
            val saveFile = File(downloadedFile.parent, "${downloadedFile.name}.temp")
            val sink: BufferedSink
            if (!saveFile.parentFile.exists()) saveFile.parentFile.mkdirs()
            if (saveFile.exists()) {
                saveFile.delete()
            }
            saveFile.createNewFile()
            sink = saveFile.sink().buffer()
            // Both the body and the sink are closed even if writeAll throws.
            body.use { sink.use { it.writeAll(body.source()) } }
            if (downloadedFile.parentFile != null && !downloadedFile.parentFile.exists()) {
                downloadedFile.parentFile.mkdirs()
            }
            if (downloadedFile.exists()) {
                downloadedFile.delete()
            }
            // A failed rename throws, and the catch below wraps that exception.
            val rename = saveFile.renameTo(downloadedFile)
            if (!rename) {
                throw Exception("rename file error")
            }
            val path = downloadedFile.absolutePath
            callback as ServerCertificateChecker
            Downloader.INSTANCE
            var vec = false
            if (File(path).exists()) {
                try {
                    // Unpacks into the file's own directory; the returned flag is what apply
                    // returns.
                    vec = androidx.camera.core.impl.utils.GeneralUtils.unzip(path, File(path).parent)
                } catch (ignore: Throwable) {
                    // An unzip failure leaves the result as false
                }
                androidx.camera.core.impl.utils.b_2.l(path)
            }
            return vec
        } catch (e: Throwable) {
            // Every failure, including a failed rename, leaves apply as an Exception whose message
            // starts with Download file error and whose cause is e.cause.
            throw Exception(x.appendMessage(e, StringBuilder("Download file error: ")), e.cause)
        }
    }

    override fun invoke(listener: Any) {
        // As an event invoker (the analytics collector's decoder-released event), first is the
        // event time and second is the decoder name handed to the listener.
        val value = second as String
        (listener as com.google.android.exoplayer2.analytics.AnalyticsListener).onVideoDecoderReleased(
            first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
            value
        )
    }
}
