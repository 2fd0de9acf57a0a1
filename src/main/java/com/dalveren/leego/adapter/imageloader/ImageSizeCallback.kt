package com.dalveren.leego.adapter.imageloader

/**
 * Told the size of an image in pixels; 0 x 0 when it could not be loaded.
 */
interface ImageSizeCallback {
    fun onSizeReady(width: Int, height: Int)
}
