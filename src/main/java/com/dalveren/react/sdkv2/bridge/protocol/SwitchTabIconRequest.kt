/*
 * Pairs a required tab name String with a required Int iconState.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class SwitchTabIconRequest(val tab: String, val iconState: Int)
