/*
 * Adds a size string, empty by default, and an integer size type to BaseAttributes.
 */
package com.ixbevo.dynamic.render.attributes

class SizeAttributes (
    var size:String  = ""
): BaseAttributes() {
    var sizeType = 0
}
