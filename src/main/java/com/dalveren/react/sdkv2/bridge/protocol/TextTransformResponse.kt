/*
 * Holds a result String and a frameworkVersion String in a JsonModel subclass, which Gson binds to
 * the JSON keys "result" and "frameworkVersion".
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class TextTransformResponse(@SerializedName("result") val result: String,
                                 @SerializedName("frameworkVersion") val frameworkVersion: String) : JsonModel()
