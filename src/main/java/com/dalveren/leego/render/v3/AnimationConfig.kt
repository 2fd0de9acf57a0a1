/*
 * Mutable holder of fade and move durations, each null unless given.
 */
package com.dalveren.leego.render.v3

data class AnimationConfig(
    var fadeDuration: Int? = null,
    var moveDuration: Int? = null,
)
