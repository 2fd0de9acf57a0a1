package com.dalveren.sharing.model

/**
 * An image to share, by URL (or local path) or as base64 data; the URL is used first.
 */
data class ShareImage(
    val imageUrl: String? = null,
    val imageBase64: String? = null
)
