package com.dalveren.addon.printer.proto

import android.webkit.MimeTypeMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.io.InputStream

/**
 * A document to print, read from fileUrl. Subclasses say how its bytes are opened and what its
 * extension is; the content type follows from the extension and is null when it is unknown.
 */
abstract class DocumentSource(
    val fileUrl: String,
    val fileName: String?
) {
    @Throws(IOException::class)
    abstract fun openStream(): InputStream

    abstract fun getExtension(): String?

    /**
     * The name shown for the print job: fileName when given, else the last segment of fileUrl.
     */
    val documentName: String?
        get() = fileName ?: fileUrl.substringAfterLast('/').takeIf { it.isNotEmpty() }

    fun contentType(): String? =
        getExtension()?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    /**
     * Reads the whole document into a body typed with its content type.
     */
    @Throws(IOException::class)
    fun upload(): ResponseBody? =
        openStream().use { it.readBytes() }.toResponseBody(contentType()?.toMediaTypeOrNull())
}
