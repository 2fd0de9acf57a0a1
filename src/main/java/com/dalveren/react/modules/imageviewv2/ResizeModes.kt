/*
 * Maps React Native resize mode names to Android ScaleType values and throws on unknown names.
 */
package com.dalveren.react.modules.imageviewv2

import android.widget.ImageView.ScaleType
import com.facebook.react.bridge.JSApplicationIllegalArgumentException

object ResizeModes {
    @JvmStatic
    fun toScaleType(mode: String?): ScaleType {
        return when (mode) {
            "contain" -> ScaleType.FIT_CENTER
            "center" -> ScaleType.CENTER_INSIDE
            "cover" -> ScaleType.CENTER_CROP
            "stretch" -> ScaleType.FIT_XY
            "repeat" -> ScaleType.CENTER
            // A missing mode scales the same way as cover.
            null -> ScaleType.CENTER_CROP
            else -> throw JSApplicationIllegalArgumentException("Invalid resize mode: '$mode'")
        }
    }
}
