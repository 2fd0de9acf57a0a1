/*
 * Fetches drawable images that are missing on disk. A local file URL containing /drawable- is
 * mapped to a remote URL under a_2.w and a local path under a_2.x. The file is downloaded with
 * OkHttp into a timestamped temp file, then renamed into place. loadImage lets one caller per url
 * download and parks the others in pendingCallbacks, and every waiting view gets refreshOnUiThread
 * with the outcome. downloadToCache runs the same mapping and download without views and returns
 * whether it ran to the end.
 */
package com.dalveren.react.modules.imageviewv2.util

import android.net.Uri
import android.util.Log
import androidx.appcompat.a_2
import com.facebook.common.util.UriUtil
import com.facebook.shopee.react.modules.network.OkHttpClientProvider
import com.dalveren.react.modules.imageviewv2.ShopeeImageView
import com.dalveren.react.modules.imageviewv2.ImageOkHttpClientHolder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object RemoteImageLoader {
    /**
     * Holds each url being downloaded with the views waiting on it, guarded by locking the map
     * itself; weak references let a dropped view be collected, and cleared ones are skipped when
     * notifying.
     */
    private val pendingCallbacks: HashMap<String, MutableSet<WeakReference<ShopeeImageView>>> =
        HashMap()

    /**
     * Reports to imageView through refreshOnUiThread: true if the file exists or was just
     * downloaded, false if the url doesn't qualify or the download fails; a view joining an
     * in-flight download hears from the thread doing it.
     */
    fun loadImage(imageView: ShopeeImageView, url: String?) {
        if (url == null
            || a_2.w == null
            || a_2.x == null
        ) {
            imageView.refreshOnUiThread(false)
            return
        }

        val uri = Uri.parse(url)
        // With no path there is no file to check, so the load is reported as failed.
        uri.path ?: run {
            imageView.refreshOnUiThread(false)
            return
        }

        // Only download when the url is resource url
        if (!UriUtil.isLocalFileUri(uri)) {
            imageView.refreshOnUiThread(false)
            return
        }
        if (File(uri.path!!).exists()) {
            imageView.refreshOnUiThread(true)
            return
        }
        // Only files under a /drawable- folder have a remote copy; any other path fails right
        // away.
        if (!url.contains("/drawable-")) {
            imageView.refreshOnUiThread(false)
            return
        }

        synchronized(pendingCallbacks) {
            val pendingSet: MutableSet<WeakReference<ShopeeImageView>>? = pendingCallbacks[url]
            // The request has been pending, just add this callback to the list
            if (null != pendingSet && pendingSet.isNotEmpty()) {
                pendingSet.add(WeakReference(imageView))
                return
            }

            val newSet: HashSet<WeakReference<ShopeeImageView>> = HashSet()
            newSet.add(WeakReference(imageView))
            pendingCallbacks[url] = newSet
        }

        val prefix: String = url.substring(
            url.indexOf(
                "/drawable-",
            ) + 1,
        )
        val remotePath: String
        // If a_2.z < a_2.y the remote URL keeps the folder (a_2.w + drawable-xhdpi/a.png);
        // otherwise only the trimmed name after the last slash is appended (a_2.w + a.png).
        if (a_2.z < a_2.y) {
            remotePath = a_2.w + prefix
        } else {
            val remotePrefix: String = prefix.substring(prefix.lastIndexOf("/") + 1)
            remotePath = a_2.w + remotePrefix.trim()
        }
        // The local target always mirrors the full prefix under a_2.x, whichever remote form was
        // chosen.
        val localPath: String = a_2.x + prefix

        val request: Request = Request.Builder()
            .url(remotePath)
            .build()
        // A client set on ImageOkHttpClientHolder wins over the shared provider client.
        val client: OkHttpClient = ImageOkHttpClientHolder.okHttpClient ?: OkHttpClientProvider.getOkHttpClient()
        val call = client.newCall(request)
        try {
            // execute is synchronous, so the calling thread blocks until the response arrives.
            val res: Response = call.execute()
            if (res.isSuccessful) {
                val resInput: InputStream = res.body!!.byteStream()
                // Writing to a temp file and renaming it afterwards keeps localPath from holding a
                // half-written image.
                val tmpPath = "$localPath-${System.currentTimeMillis()}.tmp"
                val tmpFile = File(tmpPath)
                tmpFile.parentFile?.mkdirs()

                val bis = BufferedInputStream(resInput)
                try {
                    val fos: OutputStream = FileOutputStream(tmpFile)
                    try {
                        val buf = ByteArray(1024)
                        var len: Int
                        while (bis.read(buf).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                    } finally {
                        fos.close()
                    }
                } catch (e: IOException) {
                    tmpFile.delete()
                    throw e
                } finally {
                    bis.close()
                    res.close()
                }
                // Any existing file at localPath is deleted first so the rename can take its
                // place.
                if (tmpFile.exists() && tmpFile.isFile) {
                    File(localPath).delete()
                }
                tmpFile.renameTo(File(localPath))

                synchronized(pendingCallbacks) {
                    // Removing the entry under the lock hands success to every waiter, including
                    // those that joined mid-download.
                    pendingCallbacks.remove(url)?.forEach { it.get()?.refreshOnUiThread(true) }
                }
                return
            }
            // A non-success response is closed and then falls through to the failure notification
            // below.
            res.close()
        } catch (e: IOException) {
            Log.getStackTraceString(e)
        }

        // Reached after a non-success response or an IOException: every waiter gets false and the
        // url is cleared, so a later call starts a new download.
        synchronized(pendingCallbacks) {
            pendingCallbacks.remove(url)?.forEach { it.get()?.refreshOnUiThread(false) }
        }
    }

    /**
     * Same checks, mapping and temp-file download as loadImage, but without deduplication or
     * views; true only after the rename step runs.
     */
    fun downloadToCache(url: String?): Boolean {
        if (url != null && a_2.w != null && a_2.x != null) {
            val uri = Uri.parse(url)
            uri.path ?: return false
            // Only download when the url is resource url
            if (!UriUtil.isLocalFileUri(uri)
                || File(uri.path!!).exists()
                || url.contains("/drawable-").not()
            ) return false
            val path = url.substring(url.indexOf("/drawable-") + 1)
            val remotePath = if (a_2.z < a_2.y) {
                a_2.w + path
            } else {
                val bundlePath = path.substring(path.lastIndexOf("/") + 1)
                a_2.w + bundlePath.trim()
            }
            val localPath = a_2.x + path
            val request = Request.Builder()
                .url(remotePath)
                .build()
            val client = ImageOkHttpClientHolder.okHttpClient ?: OkHttpClientProvider.getOkHttpClient()
            val call = client.newCall(request)
            try {
                val res = call.execute()
                if (res.isSuccessful.not()) {
                    res.close()
                    return false
                }
                val resInput = res.body!!.byteStream()
                val tmpPath = localPath + "-" + System.currentTimeMillis() + ".tmp"
                val tmpFile = File(tmpPath)
                tmpFile.parentFile.mkdirs()
                val bis = BufferedInputStream(resInput)
                try {
                    val fos: OutputStream = FileOutputStream(tmpFile)
                    try {
                        val buf = ByteArray(1024)
                        var len: Int
                        while (bis.read(buf).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                    } finally {
                        fos.close()
                    }
                } catch (e: IOException) {
                    tmpFile.delete()
                    throw e
                } finally {
                    bis.close()
                    res.close()
                }
                if (tmpFile.exists() && tmpFile.isFile) {
                    File(localPath).delete()
                }
                tmpFile.renameTo(File(localPath))
                return true
            } catch (e: IOException) {
                Log.getStackTraceString(e)
            }
        }
        return false
    }

}
