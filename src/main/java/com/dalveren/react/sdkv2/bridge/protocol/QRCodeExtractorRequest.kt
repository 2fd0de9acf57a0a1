/*
 * Wraps a single required url String for a QR code extraction request.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class QRCodeExtractorRequest(val url: String)
