package com.dalveren.app.util.file

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object FileHashUtil {

    /**
     * One client shared by every caller; connection attempts give up after 30 seconds until a
     * download asks for another timeout and replaces it.
     */
    var client = OkHttpClient.Builder()
        .connectTimeout(30000, TimeUnit.MILLISECONDS)
        .build()

    fun computeMd5(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { inputStream ->
            val buffer = ByteArray(8192)
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                md.update(buffer, 0, read)
            }
        }
        val md5Bytes = md.digest()
        // Each byte becomes two lowercase hex digits, e.g. -1 gives "ff".
        return md5Bytes.joinToString("") { "%02x".format(it) }
    }
    
    interface FileProgressListener {
        fun onProgress(progress: Long, hasRead: Long, percent: Int)

        fun onResult(code: Int, msg: String)
    }

}
