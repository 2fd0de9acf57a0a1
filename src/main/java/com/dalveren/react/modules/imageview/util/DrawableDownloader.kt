/*
 * Fetches a missing local drawable file over HTTP on the calling thread and writes it where the
 * local URI points. A path qualifies only if it is a local file URI, its file does not exist, and
 * it contains "/drawable-"; every other input, including a null path or a null a_2.w or a_2.x,
 * returns false. The remote URL and local target are built from a_2 fields plus the part of the
 * path after that segment. The body is streamed to a timestamped temp file first, so the target is
 * only replaced once the whole body has been written.
 */
package com.dalveren.react.modules.imageview.util

import android.net.Uri
import android.util.Log
import androidx.appcompat.a_2
import com.facebook.common.util.UriUtil
import com.dalveren.react.modules.imageview.OkHttpClientHolder
import com.facebook.react.modules.network.OkHttpClientProvider
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object DrawableDownloader {

    fun downloadDrawable(filePath: String?): Boolean {
        if (filePath == null || a_2.w == null || a_2.x == null) {
            return false
        }
        val uri = Uri.parse(filePath)
        if (uri.path != null && UriUtil.isLocalFileUri(uri) && File(uri.path!!).exists()
                .not() && filePath.contains("/drawable-", false)
        ) {
            val pos = filePath.indexOf("/drawable-", 0, ignoreCase = false)
            val relPath = filePath.substring(pos + 1)
            // When a_2.z < a_2.y, the whole relPath such as "drawable-xhdpi/icon.png" is appended
            // to a_2.w; otherwise only the trimmed file name "icon.png" is appended.
            val remoteUrl: String = if (a_2.z < a_2.y) {
                "${a_2.w}$relPath"
            } else {
                val pos2 = relPath.lastIndexOf("/")
                val subPath = relPath.substring(pos2 + 1)
                "${a_2.w}${subPath.trim()}"
            }
            val localPath = "${a_2.x}$relPath"
            val request: Request = Request.Builder().url(remoteUrl).build()
            // Uses the holder's client when one has been set, otherwise React Native's shared
            // OkHttp client; execute blocks until the response arrives.
            val call = (OkHttpClientHolder.okHttpClient ?: OkHttpClientProvider.getOkHttpClient()).newCall(request)
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    val `is` = response.body!!.byteStream()
                    // The millisecond suffix keeps each attempt's temp file name apart from
                    // earlier ones and from the target path.
                    val tmpFilepath = "$localPath-${System.currentTimeMillis()}.tmp"
                    val tmpFile = File(tmpFilepath)
                    // Creates the density folder, such as "drawable-xhdpi", when it does not exist
                    // yet.
                    tmpFile.parentFile.mkdirs()
                    val bis = BufferedInputStream(`is`)
                    val fos: OutputStream = FileOutputStream(tmpFile)
                    val buffer = ByteArray(1024)
                    while (true) {
                        val count = bis.read(buffer)
                        if (count == -1) {
                            break
                        }
                        fos.write(buffer, 0, count)
                    }
                    fos.flush()
                    fos.close()
                    bis.close()

                    // rename to target file
                    if (tmpFile.exists() && tmpFile.isFile) {
                        File(localPath).delete()
                    }
                    tmpFile.renameTo(File(localPath))
                    // True is returned after a successful response even though the rename result
                    // is not checked.
                    return true
                }
            } catch (e: IOException) {
                // An IOException from the request or the copy falls through to return false, the
                // same as a non-successful HTTP status.
                Log.getStackTraceString(e)
            }
            return false
        }
        return false
    }

    const val DEFAULT_MODE = 0
}
