/*
 * Mutable scroll-to-top settings: a threshold, an image, a style and tracking JSON, none of them
 * defaulted.
 */
package com.dalveren.leego.render.v3

import com.google.gson.JsonObject

data class ScrollToTopConfigs(
    var scrollThreshold: Float,
    var image: String,
    var style: ScrollToTopStyle,
    var trackingInfo: JsonObject
)
