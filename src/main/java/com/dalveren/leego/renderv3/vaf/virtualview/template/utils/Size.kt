/*
 * Pairs a mutable width and height of one generic type, with data-class equality and copy.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

data class Size<T>(
    var width: T,
    var height: T
)
