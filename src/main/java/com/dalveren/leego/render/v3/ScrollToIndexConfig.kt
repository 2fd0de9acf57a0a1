/*
 * Mutable scroll-to-index options: the offset defaults to 0f and animation is off by default.
 */
package com.dalveren.leego.render.v3

data class ScrollToIndexConfig(var offsetY: Float = 0f, var animation: Boolean = false)
