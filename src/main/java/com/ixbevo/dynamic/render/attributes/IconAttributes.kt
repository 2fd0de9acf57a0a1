/*
 * Adds an icon source string, empty by default, and an integer scale type to BaseAttributes.
 */
package com.ixbevo.dynamic.render.attributes

class IconAttributes (
    var src: String = "",
) : BaseAttributes(){
    var scaleType = 0
}
