package com.dalveren.react.modules.imageview

/**
 * Runs on the main thread with the path LocalFileLoadTask resolved: adds it as a source of the
 * given size and reloads the view.
 */
class LocalFileLoadCallback(
    private val view: ReactImageView2,
    private val width: Double,
    private val height: Double
) : (String?) -> Unit {
    override fun invoke(sourcePath: String?) {
        view.sources.add(ImageSource(view.context, sourcePath, width, height))
        view.needsReload = true
        view.applyImageRequest()
    }
}
