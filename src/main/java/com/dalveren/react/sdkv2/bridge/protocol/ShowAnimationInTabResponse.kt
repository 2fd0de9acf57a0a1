/*
 * Holds a single showing Boolean in a data class that extends JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class ShowAnimationInTabResponse(val showing: Boolean) : JsonModel()
