/*
 * Carries a single reactTag Int, which defaults to -1 when the caller omits it.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class PageDidMountMessage(val reactTag: Int = -1)
