package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/**
 * A position given by its four edges in pixels; an edge not given is null.
 */
data class Rect(
    var left: Float? = null,
    var top: Float? = null,
    var right: Float? = null,
    var bottom: Float? = null
)
