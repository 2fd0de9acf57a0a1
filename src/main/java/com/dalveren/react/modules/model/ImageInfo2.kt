package com.dalveren.react.modules.model

import android.net.Uri
import java.io.File

/**
 * One image of the device's media store: its media store id, its content uri and its file.
 */
data class ImageInfo2(val id: Long, val uri: Uri, val file: File)
