/*
 * Holds a text style read through Gson, and applyTo writes it onto a TextView in one pass: sizes,
 * text size, weight appearance, alignment, ellipsizing, line limit, colour, a rounded rectangle
 * background, margins and padding. Later steps can override earlier ones, so the order of
 * statements matters; for example, colour is set after the appearance. Unrecognised or null align
 * and ellipsizeMode values fall back to left alignment and tail ellipsizing, while an unrecognised
 * weight changes nothing.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.a_2
import androidx.core.widget.TextViewCompat
import com.beeasy.toppay.R
import com.google.gson.annotations.SerializedName
import com.ixbevo.dynamic.render.view.DUTextView
import com.ixbevo.dynamic.render.view.tab.TabMargin
import com.ixbevo.dynamic.utils.isHexColor
import com.ixbevo.dynamic.utils.isNullOrEmptyText
import com.ixbevo.dynamic.utils.parseColorOrThrow

data class TextStyle(
    @SerializedName("width")
    var width: Int? = 0,
    @SerializedName("height")
    var height: Int? = 0,
    @SerializedName("minWidth")
    var minWidth: Int? = 0,
    @SerializedName("maxWidth")
    var maxWidth: Int? = 0,
    @SerializedName("size")
    var size: Int = 0,
    @SerializedName("weight")
    var weight: String? = "regular",
    @SerializedName("align")
    var align: String? = "left",
    @SerializedName("ellipsizeMode")
    var ellipsizeMode: String? = "tail",
    @SerializedName("numberOfLines")
    var numberOfLines: Int = 0,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("radius")
    var radius: Int = 0,
    @SerializedName("margin")
    var margin: TabMargin? = null,
    @SerializedName("padding")
    var padding: TabMargin? = null
) {

    fun applyTo(textView: TextView) {
        // TextView.setHeight fixes both the minimum and maximum height in pixels. A null value
        // skips this, while the default of 0 is applied.
        height?.let {
            textView.height = it
        }

        // setWidth sets both width bounds, so the minWidth and maxWidth calls below then replace
        // those bounds in turn.
        width?.let {
            textView.width = it
        }

        minWidth?.let {
            textView.minWidth = it
        }

        maxWidth?.let {
            textView.maxWidth = it
        }

        // size is taken as raw pixels, so for example 42 gives 42px text whatever the screen
        // density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        (textView as? DUTextView)?.let {
            // Only a DUTextView also receives size as its font line height, and plain TextViews
            // skip this step.
            it.setFontLineHeight(size)
        }

        if (!weight.isNullOrEmptyText()) {
            // "bold" and "semibold" share RobotoB, and any other weight leaves the appearance
            // untouched.
            when (weight) {
                "bold" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoB)
                "semibold" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoB)
                "regular" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoR)
                "medium" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoM)
            }
        }

        // "center" centres text on both axes, while "left", "right" and anything else centre only
        // vertically; for example, "justify" becomes left.
        textView.gravity = when (align) {
            "left" -> Gravity.LEFT or Gravity.CENTER_VERTICAL
            "right" -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
            "center" -> Gravity.CENTER
            else -> Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        // "clip" clears ellipsizing so overflowing text is simply cut off, and unknown modes end
        // with an ellipsis just like "tail".
        textView.ellipsize = when (ellipsizeMode) {
            "head" -> TextUtils.TruncateAt.START
            "tail" -> TextUtils.TruncateAt.END
            "middle" -> TextUtils.TruncateAt.MIDDLE
            "clip" -> null
            else -> TextUtils.TruncateAt.END
        }

        if (numberOfLines > 0) { // 为 0 时等于不设置
            textView.maxLines = numberOfLines
        }

        // This is set after the appearance so that this colour wins over any colour the style
        // supplies.
        if (color.isHexColor()) {
            textView.setTextColor(textView.parseColorOrThrow(color!!))
        }

        val drawable =
            GradientDrawable().apply {
                if (backgroundColor.isHexColor()) {
                    setColor(Color.parseColor(backgroundColor))
                }
                cornerRadius = radius.toFloat()
                shape = GradientDrawable.RECTANGLE
            }
        textView.background = drawable

        // Layout params without margin support are copied into a MarginLayoutParams, which is
        // reassigned below so the view sees the new margins and lays out again.
        margin?.let { margin ->
            val layoutParams = textView.layoutParams
            val marginLayoutParams =
                when (layoutParams) {
                    is ViewGroup.MarginLayoutParams -> layoutParams
                    else -> {
                        ViewGroup.MarginLayoutParams(layoutParams)
                    }
                }
            marginLayoutParams.setMargins(
                a_2.h(margin.getLeft().toFloat(), false),
                a_2.h(margin.getTop().toFloat(), false),
                a_2.h(margin.getRight().toFloat(), false),
                a_2.h(margin.getBottom().toFloat(), false),
            )
            textView.layoutParams = marginLayoutParams
        }

        // Null padding keeps the current padding, and each side passes through a_2.h just like the
        // margins.
        padding?.let {
            textView.setPadding(
                a_2.h(it.getLeft().toFloat(), false),
                a_2.h(it.getTop().toFloat(), false),
                a_2.h(it.getRight().toFloat(), false),
                a_2.h(it.getBottom().toFloat(), false),
            )
        }
    }
}
