/*
 * Response listing extracted QR code strings; only this module can construct it.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class QRCodeExtractorResponse internal constructor(val qrCodes: List<String>) :
  JsonModel()
