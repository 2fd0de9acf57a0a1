package com.ixbevo.dynamic.guide.model

import android.graphics.Color
import androidx.browser.a_2
import com.google.gson.annotations.SerializedName

/**
 * Complete visual configuration for a guide bubble tooltip.
 *
 * Pixel defaults are converted from dp.
 */
data class GuideStyle @JvmOverloads constructor(
    /** Preferred width of the bubble in pixels (falls back to DP-based default). */
    @SerializedName("width") val width: Int = a_2.h(242f, true),
    /** Minimum distance between the bubble and the parent's left and right edges, in pixels. */
    @SerializedName("offset") val offset: Int = a_2.h(12f, false),
    /** Maximum number of text lines. */
    @SerializedName("maxNumberOfLines") val maxNumberOfLines: Int = 5,
    @SerializedName("showCloseBtn") val showCloseBtn: Boolean = true ,//显示关闭按钮
    /** Whether to show the step indicator. */
    @SerializedName("showStepIndicator") val showStepIndicator: Boolean = true,
    /** Body text font size in pixels. */
    @SerializedName("fontSize") val fontSize: Int = a_2.h(16.0f, false),
    /** Parsed background color of the bubble. */
    @SerializedName("backgroundColor") val backgroundColor: Int = Color.parseColor("#FFFFFF"),
    /** Corner radius of the bubble in pixels. */
    @SerializedName("cornerRadius") val cornerRadius: Int = a_2.h(10f, false),
    /** Style configuration for the "Next"/end-step button. */
    @SerializedName("buttonStyle") val buttonStyle: ButtonStyle = ButtonStyle(),
    @SerializedName("maskColor") val maskColor: Int = Color.parseColor("#66000000"),
    @SerializedName("scrollingOffset") val scrollingOffset: Int = a_2.h(38F, false),
    @SerializedName("searchViewTimeout") val searchViewTimeout:Long = 1000L
)
