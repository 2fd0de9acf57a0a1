/*
 * Holds a List of String qrCodes in a data class that extends JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class QRCodeExtractorResponse(val qrCodes: List<String>) : JsonModel()
