/*
 * Request holding the url from which QR codes are to be extracted.
 */
package com.dalveren.react.sdk.bridge.protocol

data class QRCodeExtractorRequest(val url: String)
