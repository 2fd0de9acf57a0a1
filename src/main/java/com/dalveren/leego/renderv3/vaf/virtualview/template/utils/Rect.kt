/*
 * Holds four mutable edge values of one generic type; setValue assigns one value to all four.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

data class Rect<T>(
    var start: T,
    var end: T,
    var top: T,
    var bottom: T
) {

    fun setValue(value: T) {
        start = value
        end = value
        top = value
        bottom = value
    }
}
