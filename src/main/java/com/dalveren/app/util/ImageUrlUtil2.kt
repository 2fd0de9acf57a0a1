package com.dalveren.app.util

import android.content.Context
import android.widget.ImageView
import com.dalveren.core.imageloader.ScaleType

/**
 * Image addresses from the image ids the server sends (an id is a file on the image host; a value
 * starting with "http" is already an address), and the avatar loaders built on them.
 */
object ImageUrlUtil2 {

    private const val FILE_HOST = "https://images.example/file/"

    /** The image host's thumbnail of a file has the "_tn" suffix. */
    private const val THUMBNAIL_SUFFIX = "_tn"

    private fun isUrl(value: String?): Boolean = value != null && value.startsWith("http")

    /** [value] itself when it is an address, else [defaultUrl]. */
    @JvmStatic
    fun urlOrDefault(value: String?, defaultUrl: String): String = if (isUrl(value)) value!! else defaultUrl

    /** The thumbnail address of an image id; an address is returned as it is. */
    @JvmStatic
    fun toThumbnailUrl(imageId: String?): String? {
        if (imageId.isNullOrEmpty() || isUrl(imageId)) {
            return imageId
        }
        return FILE_HOST + imageId + THUMBNAIL_SUFFIX
    }

    /**
     * Loads a user's avatar, center-cropped, into an ImageView: from [imageUrl] when set, else from
     * the thumbnail of [imageKey]. With neither, nothing is loaded.
     */
    open class AvatarLoader(@JvmField val context: Context) {
        @JvmField
        var imageUrl: String? = null

        @JvmField
        var imageKey: String? = null

        open fun loadInto(view: ImageView) {
            val url = if (!imageUrl.isNullOrEmpty()) imageUrl else toThumbnailUrl(imageKey)
            if (url.isNullOrEmpty()) {
                return
            }
            val request = ImageLoaderManager.getLoader().with(context).load(url)
            request.scaleType = ScaleType.CENTER_CROP
            request.into(view)
        }
    }

    /** The avatar loader of the Brazil pages; loads as [AvatarLoader] does. */
    class BRAvatarLoader(context: Context) : AvatarLoader(context)
}
