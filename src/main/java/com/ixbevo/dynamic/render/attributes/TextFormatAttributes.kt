/*
 * Extends BaseAttributes with colour and style strings, an integer format list, two nullable click
 * action arrays, text range and background values, and timing fields.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray
import kotlin.collections.emptyList

class TextFormatAttributes (
    var textColor: String = "",
    var textBgColor: String = "",
    var textStyle: String = "",
    var formatList:List<Int> = emptyList()
) : BaseAttributes() {
    var onTextClick: JsonArray? = null
    var onBgClick: JsonArray? = null
    var textStart = 0
    var textEnd = 0
    var bgRadius = 0
    var bgPadding = 0
    /**
     * startTime and duration are Long, while frameCount stays Int; all three start at zero.
     */
    var startTime = 0L
    var frameCount = 0
    var duration = 0L

}
