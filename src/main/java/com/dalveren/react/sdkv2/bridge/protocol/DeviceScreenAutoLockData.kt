/*
 * Auto-lock setting with a single flag, isEnabled, which defaults to true.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class DeviceScreenAutoLockData(
    val isEnabled: Boolean = true
)
