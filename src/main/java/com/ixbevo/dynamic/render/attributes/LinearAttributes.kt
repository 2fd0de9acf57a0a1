/*
 * Builds on ListAttributes, adding an orientation string and column, spacing, alignment and wrap
 * settings to the inherited items list.
 */
package com.ixbevo.dynamic.render.attributes

class LinearAttributes (
    var orientation:String = "",
): ListAttributes(){
    var columns = 0
    var spacing = 0
    var alignment = 0
    var wrap = false
}
