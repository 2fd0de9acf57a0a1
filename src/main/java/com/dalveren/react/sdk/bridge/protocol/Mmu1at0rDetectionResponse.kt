/*
 * Carries a single boolean result as a JsonModel response object.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class Mmu1at0rDetectionResponse(val result: Boolean) : JsonModel()
