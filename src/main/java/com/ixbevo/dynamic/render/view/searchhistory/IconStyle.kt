/*
 * Holds an icon style read through Gson under the @SerializedName keys. applyTo pushes it onto an
 * ImageView in order: first the size goes into the view's existing layout params, then a rounded
 * rectangle background is set, then padding.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.browser.a_2
import com.google.gson.annotations.SerializedName
import com.ixbevo.dynamic.render.view.tab.TabMargin
import com.ixbevo.dynamic.utils.isHexColor

data class IconStyle(
    @SerializedName("width")
    var width: Int? = 0,
    @SerializedName("height")
    var height: Int? = 0,
    @SerializedName("radius")
    var radius: Int = 0,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("padding")
    var padding: TabMargin? = null,
) {
    fun applyTo(imageView: ImageView) {
        // A null size leaves the current value untouched, but the default of 0 is written as-is.
        height?.let {
            imageView.layoutParams.height = it
        }
        width?.let {
            imageView.layoutParams.width = it
        }

        val drawable =
            GradientDrawable().apply {
                if (backgroundColor.isHexColor()) {
                    setColor(Color.parseColor(backgroundColor))
                }
                cornerRadius = radius.toFloat()
                shape = GradientDrawable.RECTANGLE
            }
        // Each call installs a new drawable, which replaces whatever background the view had.
        imageView.background = drawable

        // Null padding keeps the view's current padding, and each side goes through a_2.h first.
        padding?.let {
            imageView.setPadding(
                a_2.h(it.getLeft().toFloat(), false),
                a_2.h(it.getTop().toFloat(), false),
                a_2.h(it.getRight().toFloat(), false),
                a_2.h(it.getBottom().toFloat(), false),
            )
        }
    }
}
