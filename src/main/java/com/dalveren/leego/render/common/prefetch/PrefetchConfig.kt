/*
 * Mutable holder pairing a context and optional image URL with a width and height.
 */
package com.dalveren.leego.render.common.prefetch

import com.dalveren.leego.render.common.BaseVafContext

data class PrefetchConfig(
    var context: BaseVafContext?,
    var imageUrl: String?,
    var imageWidth: Int,
    var imageHeight: Int
)
