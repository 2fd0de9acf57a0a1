/*
 * Extends BaseAttributes with text content, a list of strings and a list of colour ints, font and
 * alignment strings, line and width settings, an index range and three nullable action arrays.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray
import kotlin.collections.emptyList

class RichTextAttributes (
    var text :String = "",
    var fontStyle :String = "",
    var textArr:List<String> = emptyList(),
    var textColorArr:List<Int> = emptyList(),
    var fontColor :String = "",
    var ellipsizeMode:String = "",
    var textAlign:String = "",
): BaseAttributes() {
    var lineCount = 0
    var maxTextWidth = 0
    var fontSize = 0
    var lineHeight = 0
    /**
     * startIndex and endIndex start at -1, unlike the other integers here, which start at 0.
     */
    var startIndex= -1
    var endIndex= -1
    var onClick: JsonArray? = null
    var onLongClick: JsonArray? = null
    var onLayout: JsonArray? = null
}
