/*
 * Wraps a single required uri String for a bitmap print request.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class PrintBitmapReq(val uri: String)
