/*
 * Pairs a required shouldShow flag with an animation duration in milliseconds that defaults to 0.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class ShowHideHomeTabBarRequest(val shouldShow: Boolean, val animationDurationInMilliSec: Long = 0L)
