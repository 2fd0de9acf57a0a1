/*
 * Screen brightness setting held as a single Float named brightness.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class DeviceScreenBrightnessData(
    val brightness: Float
)
