/*
 * Adds type and font colour strings, both empty by default, and an integer font weight to
 * BaseAttributes.
 */
package com.ixbevo.dynamic.render.attributes

class TypedTextAttributes (
    var type:String = "",
    var fontColor:String = "",
): BaseAttributes(){
    var fontWeight = 0
}
