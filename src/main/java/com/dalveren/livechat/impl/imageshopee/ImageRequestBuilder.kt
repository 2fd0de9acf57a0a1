/*
 * Collects settings through the inherited BaseImageOptions chain; into copies them into a new
 * ImageRequestOptions and hands it with the view to the ImageRequestManager.
 */
package com.dalveren.livechat.impl.imageshopee

import android.widget.ImageView
import com.dalveren.livechat.impl.imageshopee.base.BaseImageOptions

class ImageRequestBuilder<TranscodeType>(private var url: String?,
                                            private val iImageLoader: ImageRequestManager) : BaseImageOptions<ImageRequestBuilder<TranscodeType>>() {

    fun into(view: ImageView) {
        val options = ImageRequestOptions<TranscodeType>().also {
            it.source = url
            it.placeholder = placeholderDrawable
            it.errorHolder = errorDrawable
            it.imageScaleType = imageLoader
            it.targetWidth = this.overrideWidth
            it.targetHeight = this.overrideHeight
            // The copy keeps later changes to this builder's list from altering the request that
            // was sent.
            it.transformations = this.transformations.toMutableList()
            it.transform = imageTransformation
        }

        iImageLoader.into(view, options)
    }
}
