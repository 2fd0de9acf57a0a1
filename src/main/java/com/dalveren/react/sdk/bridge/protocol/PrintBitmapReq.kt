/*
 * Print request naming only the uri of the bitmap to print.
 */
package com.dalveren.react.sdk.bridge.protocol

data class PrintBitmapReq(val uri: String)
