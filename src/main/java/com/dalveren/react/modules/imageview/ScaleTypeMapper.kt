/*
 * Maps a resizeMode string to an ImageView.ScaleType: center to CENTER_INSIDE, contain to
 * FIT_CENTER, cover and null to CENTER_CROP, stretch to FIT_XY and repeat to CENTER. Any other
 * value throws JSApplicationIllegalArgumentException to JS.
 */
package com.dalveren.react.modules.imageview

import android.widget.ImageView
import com.facebook.react.bridge.JSApplicationIllegalArgumentException

internal object ScaleTypeMapper {
    fun toScaleType(resizeMode: String?): ImageView.ScaleType {
        return if ("center" == resizeMode) {
            // CENTER_INSIDE shrinks large images to fit but does not enlarge small ones.
            ImageView.ScaleType.CENTER_INSIDE
        } else if ("contain" == resizeMode) {
            ImageView.ScaleType.FIT_CENTER
        } else if ("cover" == resizeMode) {
            ImageView.ScaleType.CENTER_CROP
        } else if ("stretch" == resizeMode) {
            ImageView.ScaleType.FIT_XY
        } else if ("repeat" == resizeMode) {
            // Tiling itself comes from TileMode.REPEAT,
            // set in RNImageViewManager#setResizeMode.
            ImageView.ScaleType.CENTER
        } else if (resizeMode == null) {
            // Default behavior when no resizeMode is passed.
            ImageView.ScaleType.CENTER_CROP
        } else {
            throw JSApplicationIllegalArgumentException("Invalid resize mode: '$resizeMode'")
        }
    }
}
