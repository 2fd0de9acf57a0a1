/*
 * Timing, alpha and distance settings for slide-bubble mode; durations and delays are in
 * milliseconds, as passed to ValueAnimator and postDelayed.
 */
package com.ixbevo.dynamic.render.view.floating

data class SlideBubbleConfig(
    val animationDurationTime: Long = 500,
    val animationAlpha: Float = 0.4f,
    val animationDistance: Float = 70f,
    val animationRevealTime: Long = 3000,
    val animationTopRevealTime: Long = 0
)
