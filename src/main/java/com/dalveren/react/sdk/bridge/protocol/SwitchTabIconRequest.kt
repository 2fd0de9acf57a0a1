/*
 * Request to switch a named tab's icon to an integer icon state.
 */
package com.dalveren.react.sdk.bridge.protocol

data class SwitchTabIconRequest(
  val tab: String,
  val iconState: Int,
)
