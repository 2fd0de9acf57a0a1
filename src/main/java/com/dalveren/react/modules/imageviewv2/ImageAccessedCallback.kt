package com.dalveren.react.modules.imageviewv2

/**
 * Told the file name of each local image file that an image view reads, so the host can record
 * which packaged images are in use.
 */
interface ImageAccessedCallback {
    fun onImageAccessed(fileName: String)
}
