/*
 * Holds the tab indicator style read with Gson: margins, position, colors, sizes and border
 * settings. Color strings are kept as given. Construction also turns the indicator and border
 * colors into Int values with Color.parseColor, but only when ColorUtils.isHexColor accepts the
 * string. Callers read parsedActiveColor and the other parsed fields, and must handle null when a
 * color is absent or rejected.
 */
package com.ixbevo.dynamic.render.view.tab

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.ixbevo.dynamic.DynamicConstants
import com.ixbevo.dynamic.utils.ColorUtils

data class TabStyle(
    @SerializedName("indicatorMargin")
    val indicatorMargin: TabMargin?,
    @SerializedName("indicatorPosition")
    val indicatorPosition: String = "bottom",
    @SerializedName("indicatorActiveColor")
    val indicatorActiveColor: String?,
    @SerializedName("indicatorInactiveColor")
    val indicatorInactiveColor: String?,
    @SerializedName("indicatorActiveTextColor")
    val indicatorActiveTextColor: String?,
    @SerializedName("indicatorInactiveTextColor")
    val indicatorInactiveTextColor: String?,
    @SerializedName("indicatorActivePadding")
    val indicatorActivePadding: Int,
    @SerializedName("indicatorTextSize")
    val indicatorTextSize: Int,
    @SerializedName("indicatorTextStyle")
    val indicatorTextStyle: String?,
    @SerializedName("indicatorHeight")
    val indicatorHeight: Int,
    @SerializedName("indicatorWidth")
    val indicatorWidth: Int,
    @SerializedName("indicatorTextHorizontalPadding")
    val indicatorTextHorizontalPadding: Int,
    @SerializedName("indicatorRadius")
    val indicatorRadius: Int,
    @SerializedName("indicatorBorderWidth")
    val indicatorBorderWidth: Int,
    @SerializedName("indicatorItemSpacing")
    val indicatorItemSpacing: Int,
    @SerializedName("indicatorActiveBorderColor")
    val indicatorActiveBorderColor: String?,
    @SerializedName("indicatorInactiveBorderColor")
    val indicatorInactiveBorderColor: String?,
) {
    /**
     * No-argument form: no margin, bottom position, no colors and no text style, text size
     * DynamicConstants.DEFAULT_TEXT_SIZE, and every other size 0.
     */
    constructor() : this(null, "bottom", null, null, null, null, 0, DynamicConstants.DEFAULT_TEXT_SIZE, null, 0, 0, 0, 0, 0, 0, null, null)

    var parsedActiveColor: Int? = null // 缓存解析后的颜色值
    /**
     * Stays null unless indicatorInactiveColor passes the hex check in init.
     */
    var parsedInactiveColor: Int? = null
    var parsedActiveBorderColor: Int? = null
    var parsedInactiveBorderColor: Int? = null

    /**
     * Each parse is guarded by the hex check, so a null or non-hex string leaves its parsed field
     * null instead of reaching Color.parseColor.
     */
    init {
        if (ColorUtils.isHexColor(indicatorActiveColor)) parsedActiveColor = Color.parseColor(indicatorActiveColor)
        if (ColorUtils.isHexColor(indicatorInactiveColor)) parsedInactiveColor = Color.parseColor(indicatorInactiveColor)
        if (ColorUtils.isHexColor(indicatorActiveTextColor)) Color.parseColor(indicatorActiveTextColor)
        if (ColorUtils.isHexColor(indicatorInactiveTextColor)) Color.parseColor(indicatorInactiveTextColor)
        if (ColorUtils.isHexColor(indicatorActiveBorderColor)) parsedActiveBorderColor = Color.parseColor(indicatorActiveBorderColor)
        if (ColorUtils.isHexColor(indicatorInactiveBorderColor)) parsedInactiveBorderColor = Color.parseColor(indicatorInactiveBorderColor)
    }
}
