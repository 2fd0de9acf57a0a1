/*
 * Adds mask colour, popup text, mask alpha, dialog size and radius, and three nullable JsonArray
 * action lists to BaseAttributes.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray

class PermissionAttributes (
    var maskColor:String = "",
    var permissionPopupText:String = "",
): BaseAttributes() {
    /**
     * maskAlpha is an Int, while the inherited alpha is a Float.
     */
    var maskAlpha = 0
    var dialogWidth = 0
    var dialogHeight = 0
    var dialogRadius = 0
    var positiveAction: JsonArray? = null
    var negativeAction: JsonArray? = null
    var closeAction: JsonArray? = null
}
