package com.dalveren.react.modules.imageview

import com.dalveren.react.modules.imageviewv2.ImageAccessedCallback

/**
 * The background half of ReactImageView2.loadSource for a file uri: resolves the path the view is
 * to load (the disk checks of resolveSourcePath, which also tell the listener of a file read) off
 * the main thread; LocalFileLoadCallback adds the result as the view's source.
 */
class LocalFileLoadTask(
    val view: ReactImageView2,
    private val path: String?,
    private val listener: ImageAccessedCallback?
) : () -> String? {
    override fun invoke(): String? {
        return ReactImageView2.resolveSourcePath(path, listener)
    }
}
