/*
 * Mutable bag of image request settings. Every field is nullable or has a default, so a request
 * sets only what it needs. ImageRequestBuilder fills source, the placeholder and error drawables,
 * scale type, target size and transformations.
 */
package com.dalveren.livechat.impl.imageshopee

import android.graphics.drawable.Drawable
import com.dalveren.livechat.impl.imageshopee.base.ImageScaleType
import com.dalveren.livechat.impl.imageshopee.base.Priority

/**
 * The internal constructor limits creation to this module.
 */
data class ImageRequestOptions<TranscodeType> internal constructor(
    var source: Any? = null,
    var placeholderResId: Int? = null,
    var placeholder: Drawable? = null,
    var errorResId: Int? = null,
    var errorHolder: Drawable? = null,
    var fit: Boolean? = null,
    var imageScaleType: ImageScaleType? = null,
    var targetWidth: Int? = null,
    var targetHeight: Int? = null,
    var targetWidthResId: Int? = null,
    var targetHeightResId: Int? = null,
    var rotateDegrees: Float? = null,
    var priority: Priority? = null,
    var cornerRadius: Float? = null,
    var circle: Boolean? = null,
    var crossFadeDurationMs: Long? = null,
    var transformations: List<ImageTransformation> = mutableListOf(),
    var transform: ImageTransformation? = null,
) {
    /**
     * Replaces the generated toString with output labeled Request that lists all eighteen fields;
     * equals and hashCode stay generated.
     */
    override fun toString(): String {
        return "Request(source=$source, placeholderResId=$placeholderResId, placeholder=$placeholder, " +
            "errorResId=$errorResId, errorHolder=$errorHolder, fit=$fit, imageScaleType=$imageScaleType, " +
            "targetWidth=$targetWidth, targetHeight=$targetHeight, targetWidthResId=$targetWidthResId, " +
            "targetHeightResId=$targetHeightResId, rotateDegrees=$rotateDegrees, priority=$priority, " +
            "cornerRadius=$cornerRadius, circle=$circle, crossFadeDurationMs=$crossFadeDurationMs, " +
            "transformations=$transformations, transform=$transform)"
    }
}
