/*
 * Holds a single Float brightness value; the class enforces no range on it.
 */
package com.dalveren.react.sdk.bridge.protocol

data class DeviceScreenBrightnessData(val brightness: Float)
