/*
 * Request model holding a single Int named num.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class LineWrapReq(
    val num: Int,
)
