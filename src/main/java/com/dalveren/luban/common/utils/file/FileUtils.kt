package com.dalveren.luban.common.utils.file

import android.util.Base64
import java.io.File

/**
 * Whole-file reads for the reporters that send a file's content in a request.
 */
object FileUtils {

    /**
     * The file's bytes, or null when it is missing, is not a plain file or cannot be read.
     */
    @JvmStatic
    fun getFileData(file: File?): ByteArray? {
        if (file == null || !file.isFile) return null
        return try {
            file.readBytes()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * The file's bytes as Base64 without line breaks, or null when they cannot be read.
     */
    @JvmStatic
    fun fileToBase64(file: File?): String? {
        val data = getFileData(file) ?: return null
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }
}
