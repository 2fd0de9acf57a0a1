/*
 * Holds an isEnabled flag that defaults to true when the constructor omits it.
 */
package com.dalveren.react.sdk.bridge.protocol

data class DeviceScreenAutoLockData(val isEnabled: Boolean = true)
