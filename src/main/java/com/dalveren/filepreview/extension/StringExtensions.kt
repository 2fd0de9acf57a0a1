package com.dalveren.filepreview.extension

import android.net.Uri
import java.io.File

/**
 * The local file a preview path names: a path without scheme, or a file:// uri. Any other uri
 * (http, content ...) names no local file and gives null, so the caller downloads it.
 */
fun String.toFile(): File? {
    val uri = Uri.parse(this)
    val path = when {
        uri.scheme.isNullOrEmpty() && uri.isHierarchical -> this
        uri.scheme == "file" -> uri.path
        else -> null
    }
    return path?.let { File(it) }
}
