package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Matrix
import kotlin.math.max
import kotlin.math.min

/**
 * The matrix that draws a bitmap of w x h into bounds of dw x dh by a content mode (GXMode's
 * names): "aspectFit" fits it whole, "aspectFill" fills the bounds and crops, "center" keeps its
 * size; each is centred. Any other mode, or an empty bitmap, gives null: the drawable then
 * stretches into its bounds.
 */
object DrawableScaleType {

    fun getScaleMatrix(mode: String, w: Int, h: Int, dw: Int, dh: Int): Matrix? {
        if (w <= 0 || h <= 0) {
            return null
        }
        val scale = when (mode) {
            "aspectFit" -> min(dw.toFloat() / w, dh.toFloat() / h)
            "aspectFill" -> max(dw.toFloat() / w, dh.toFloat() / h)
            "center" -> 1f
            else -> return null
        }
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((dw - w * scale) / 2f, (dh - h * scale) / 2f)
        return matrix
    }
}
