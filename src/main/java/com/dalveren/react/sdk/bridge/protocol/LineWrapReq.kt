/*
 * Holds one integer, num, in a data class compared by value.
 */
package com.dalveren.react.sdk.bridge.protocol

data class LineWrapReq(val num: Int)
