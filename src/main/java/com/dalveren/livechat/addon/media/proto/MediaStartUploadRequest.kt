/*
 * Pairs a media id with an upload token and an integer business id.
 */
package com.dalveren.livechat.addon.media.proto

import androidx.annotation.Keep

@Keep
data class MediaStartUploadRequest(
        val id: String,
        val tokenForUpload: String,
        val bizIdForUpload: Int
)
