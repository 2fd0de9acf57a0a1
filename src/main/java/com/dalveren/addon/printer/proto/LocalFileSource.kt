/*
 * Serves a document stored on local disk, opening the path as a file stream and taking its
 * extension from the path text.
 */
package com.dalveren.addon.printer.proto

import android.webkit.MimeTypeMap
import java.io.FileInputStream
import java.io.InputStream

internal class LocalFileSource(
    fileUrl: String,
    fileName: String?
) : DocumentSource(fileUrl, fileName) {
    override fun openStream(): InputStream = FileInputStream(
        fileUrl
    )

    override fun getExtension(): String = MimeTypeMap.getFileExtensionFromUrl(fileUrl)
}
