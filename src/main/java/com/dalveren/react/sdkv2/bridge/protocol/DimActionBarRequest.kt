package com.dalveren.react.sdkv2.bridge.protocol

/**
 * Dims (or undims) the action bar: the colour as hex text, with or without its leading '#', and
 * the alpha from 0 to 1 that the colour is drawn with.
 */
class DimActionBarRequest {
    @JvmField
    var isDim: Boolean = false

    @JvmField
    var color: String = ""

    @JvmField
    var alpha: Double = 0.0
}
