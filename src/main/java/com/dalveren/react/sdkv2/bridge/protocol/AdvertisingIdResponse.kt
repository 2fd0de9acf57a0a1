/*
 * Response model holding one advertising ID string, serialised through JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class AdvertisingIdResponse(
    val advertisingId: String
): JsonModel()
