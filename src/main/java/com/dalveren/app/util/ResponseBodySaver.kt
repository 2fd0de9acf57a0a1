/*
 * Streams an OkHttp response body into a file through AtomicFile, so the target changes only once
 * the whole body is written. It returns the file's Uri, or null for a null body or on IOException.
 */
package com.dalveren.app.util

import android.net.Uri
import androidx.core.util.AtomicFile
import com.ixtefen.android.appkit.logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody

object ResponseBodySaver {

    fun saveResponseToFile(body: ResponseBody?, filePath: String): Uri? {
        if (body == null) return null

        val atomicFile = AtomicFile(File(filePath))
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val data = ByteArray(1024 * 4)
            inputStream = body.byteStream()
            outputStream = atomicFile.startWrite()
            while (true) {
                val count = inputStream.read(data)
                if (count == -1) break
                outputStream.write(data, 0, count)
            }
            atomicFile.finishWrite(outputStream)
            // Clearing the stream marks the write as committed, so the finally block skips
            // failWrite.
            outputStream = null
            return Uri.fromFile(atomicFile.baseFile)
        } catch (e: IOException) {
            AppLogger.error(e)
            return null
        } finally {
            inputStream?.close()
            if (outputStream != null) atomicFile.failWrite(outputStream)
        }
    }
}
