/*
 * Pairs a text String with an Int method, which Gson binds to the JSON keys "text" and "method".
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName

data class TextTransformData (@SerializedName("text") val text: String,
                              @SerializedName("method") val method: Int)
