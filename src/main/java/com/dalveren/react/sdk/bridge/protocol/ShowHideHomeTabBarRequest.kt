/*
 * Asks to show or hide the home tab bar; duration defaults to 0 ms.
 */
package com.dalveren.react.sdk.bridge.protocol

data class ShowHideHomeTabBarRequest constructor(
  val shouldShow: Boolean, val animationDurationInMilliSec: Long = 0L)
