/*
 * Mutable holder for one integer vertical offset, which defaults to 0.
 */
package com.dalveren.leego.render.v3

data class TopVisibleIndexChangeActionV2Config(var offsetY: Int = 0)
