/*
 * Extends BaseAttributes with constructor strings for text, colours, placeholder, tips and icon
 * sources, plus numeric limits, boolean toggles, two IconStyle values, a TabMargin and six
 * JsonArray event lists that stay null until assigned.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray
import com.ixbevo.dynamic.render.view.searchhistory.IconStyle
import com.ixbevo.dynamic.render.view.tab.TabMargin

class SearchBarAttributes(
    var text:String = "",
    var textColor:String = "",
    var textWeight:String = "",
    var placeholder:String = "",
    var placeholderColor:String = "",
    var emptySearchTips:String = "",
    var leftIconSrc:String = "",
    var rightIconSrc:String = "",
): BaseAttributes() {

    var fontSize = 0
    /**
     * Typed TabMargin and nullable; it starts null like leftView and rightView.
     */
    var indicator: TabMargin? = null
    var maxLength = 0
    var autoFocus = false
    var showClear = false
    var showSearchIcon = false
    var inputType = 0
    var imeAction = 0
    var leftView: IconStyle? = null
    var rightView: IconStyle? = null
    var onTextChange: JsonArray? = null
    var onSubmit: JsonArray? = null
    var onFocus: JsonArray? = null
    var onBlur: JsonArray? = null
    var onClear: JsonArray? = null
    var onIconClick: JsonArray? = null

    /**
     * The init block runs after BaseAttributes' property initializers, so it replaces the
     * inherited null fontFamily on every new instance.
     */
    init {
        fontFamily = "#EE4D2D"
    }
}
