/*
 * Carries a page's reactTag, which defaults to -1 when omitted.
 */
package com.dalveren.react.sdk.bridge.protocol

data class PageDidMountMessage internal constructor(val reactTag: Int = -1)
