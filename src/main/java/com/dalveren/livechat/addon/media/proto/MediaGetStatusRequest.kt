/*
 * Wraps one String id; @Keep preserves it through code shrinking.
 */
package com.dalveren.livechat.addon.media.proto

import androidx.annotation.Keep

@Keep
data class MediaGetStatusRequest(
    val id: String
)
