package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.widget.ImageView

/**
 * How an image fills its box: the mode type ("scale" or "crop") and the mode within it
 * ("scaleToFill", "aspectFit", "aspectFill"; for crop, where the image is anchored, e.g. "center").
 */
class GXMode(private var modeType: String, private var mode: String) {

    fun getModeType(): String = modeType

    fun getMode(): String = mode

    fun setModeType(modeType: String) {
        this.modeType = modeType
    }

    fun setMode(mode: String) {
        this.mode = mode
    }

    /**
     * The image view's scale type for this mode. Crop keeps the image's size: centred for
     * "center", otherwise drawn from the view's origin.
     */
    fun getScaleType(): ImageView.ScaleType {
        if (modeType == "crop") {
            return if (mode == "center") ImageView.ScaleType.CENTER else ImageView.ScaleType.MATRIX
        }
        return when (mode) {
            "aspectFit" -> ImageView.ScaleType.FIT_CENTER
            "aspectFill" -> ImageView.ScaleType.CENTER_CROP
            else -> ImageView.ScaleType.FIT_XY
        }
    }

    override fun equals(other: Any?): Boolean =
        other is GXMode && other.modeType == modeType && other.mode == mode

    override fun hashCode(): Int = modeType.hashCode() * 31 + mode.hashCode()

    override fun toString(): String = "GXMode(modeType='$modeType', mode='$mode')"
}
