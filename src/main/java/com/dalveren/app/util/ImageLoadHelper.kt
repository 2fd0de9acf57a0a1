/*
 * Loads a picture into a TouchImageView through the shared loader from ImageLoaderManager and
 * picks the request type from the path. loadScaledImage chooses the target and the size, then
 * hands off to loadImage. loadImage sends a data: image URI through DataUriModelLoader, an
 * existing file path as a drawable source, and anything else as a URL. All three requests are
 * bounded to the given size with center-inside scaling.
 */
package com.dalveren.app.util

import android.content.Context
import android.net.Uri
import com.ixtefen.android.uikit.image.touch.TouchImageView
import com.google.android.play.core.splitinstall.o0
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.core.imageloader.target.GenericTarget
import java.io.File

object ImageLoadHelper {
    fun loadImage(
        context: Context,
        imageView: TouchImageView,
        imagePath: String,
        target: GenericTarget<*>,
        width: Int,
        height: Int
    ) {
        // Each call replaces the view's tag with the new target before reset() and before any
        // request starts.
        imageView.tag = target
        imageView.reset()
        val file = File(imagePath)
        // The order of checks matters: a data: string is tested first, so it is never treated as a
        // file name or a URL. A path that does not exist on disk falls through to loadUrl.
        when {
            imagePath.startsWith("data:image") -> ImageLoaderManager.getLoader()
                .createRequests(context)
                .loadUri(Uri.parse(imagePath))
                .apply {
                    modelLoader = DataUriModelLoader
                    overrideSize(width, height)
                    scaleType = ScaleType.CENTER_INSIDE
                    setScaleOption(true)
                }.into(target)
            file.exists() -> ImageLoaderManager.getLoader()
                .createRequests(context)
                .asDrawable()
                .apply {
                    source = file
                    overrideSize(width, height)
                    scaleType = ScaleType.CENTER_INSIDE
                    setScaleOption(true)
                }.into(target)
            else -> ImageLoaderManager.getLoader()
                .createRequests(context)
                .loadUrl(imagePath)
                .apply {
                    overrideSize(width, height)
                    scaleType = ScaleType.CENTER_INSIDE
                    setScaleOption(true)
                }.into(target)
        }
    }

    /** loadScaledImage, under the name the image browser calls. */
    @JvmStatic
    fun load(context: Context, imageView: TouchImageView, path: String?, disableRatioLimit: Boolean) =
        loadScaledImage(context, imageView, path, disableRatioLimit)

    fun loadScaledImage(
        context: Context,
        imageView: TouchImageView,
        path: String?,
        disableRatioLimit: Boolean
    ) {
        // Null, empty or whitespace-only paths load nothing and leave the view, tag included, as
        // it was.
        if (path.isNullOrBlank()) {
            return
        }

        // Width is 1.5 times o0.p(), truncated to an int, and height is o0.o() unchanged; for
        // example, 1080 gives a width of 1620.
        val scaledWidth: Int = (o0.p() * 1.5).toInt()
        val scaledHeight: Int = o0.o()
        // TouchImageTarget is used only for non-data paths while the ratio limit is active; data:
        // images, or a disabled limit, get a plain ImageViewTarget.
        val target = if (!path.startsWith("data:image") && !disableRatioLimit)
            TouchImageTarget(imageView, path)
        else
            ImageViewTarget(imageView)
        imageView.setDisableRatioLimit(disableRatioLimit)

        this.loadImage(context, imageView, path, target, scaledWidth, scaledHeight)
    }
}
