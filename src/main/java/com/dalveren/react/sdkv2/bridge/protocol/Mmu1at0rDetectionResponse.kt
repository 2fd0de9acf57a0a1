/*
 * Response model holding one Boolean result, serialised through JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class Mmu1at0rDetectionResponse(
    val result: Boolean
): JsonModel()
