/*
 * Wraps one advertising ID string as a JsonModel response object.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class AdvertisingIdResponse(
    val advertisingId: String
) : JsonModel()
