/*
 * Wraps a String array of ids; data-class equality compares arrays by reference.
 */
package com.dalveren.livechat.addon.media.proto

import androidx.annotation.Keep

@Keep
data class MediaOnlyIdsRequest(
    val ids: Array<String>
)
