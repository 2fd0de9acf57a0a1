package com.dalveren.react.sdkv2.bridge.protocol

/**
 * A reply that only carries a status: 0 when the request was carried out, 1 when it was not.
 */
data class SimpleResponse(val status: Int) {
    companion object {
        @JvmStatic
        fun with(status: Int): SimpleResponse = SimpleResponse(status)
    }
}
