/*
 * Builds on ListAttributes, so besides its two colour strings, index, autoplay flag and interval
 * it carries the inherited items list.
 */
package com.ixbevo.dynamic.render.attributes

class IndicatorAttributes (
    var currentIndicatorColor:String = "",
    var otherIndicatorColor:String = ""
): ListAttributes(){
    var currentIndex = 0
    var autoplay = false
    var interval = 0
}
