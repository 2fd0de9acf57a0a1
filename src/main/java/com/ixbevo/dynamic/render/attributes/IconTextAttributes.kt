/*
 * Adds four styling strings that default to empty, zeroed numeric text and icon settings, a bold
 * flag, a nullable tint colour and a nullable click action array to BaseAttributes.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray

class IconTextAttributes (
    var src: String = "",
    var color: String = "",
    var fontStyle :String = "",
    var textAlign:String = ""
): BaseAttributes() {

    var textMaxLines = 0
    var bold = false
    var iconSize = 0
    var fontSize = 0
    var spacing = 0
    var tintColor :String? = null
    var onClick: JsonArray? = null
}
