package com.dalveren.react.modules.imageviewv2

/**
 * The image's resizeMethod prop: AUTO resizes local (content, file) images only, RESIZE decodes
 * every image at the view's size, SCALE decodes at full size and lets the view scale it.
 */
enum class ResizeMethod {
    AUTO,
    RESIZE,
    SCALE
}
