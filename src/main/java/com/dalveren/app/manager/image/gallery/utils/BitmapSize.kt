package com.dalveren.app.manager.image.gallery.utils

/**
 * Width and height of an image in pixels.
 */
data class BitmapSize(val width: Int, val height: Int)
