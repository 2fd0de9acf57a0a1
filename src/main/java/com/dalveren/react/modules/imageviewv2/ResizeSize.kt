package com.dalveren.react.modules.imageviewv2

/**
 * The size, in pixels, an image is decoded at for a view.
 */
data class ResizeSize(val width: Int, val height: Int)
