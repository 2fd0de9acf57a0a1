package com.dalveren.sharing.model

/**
 * A video to share, by URL or local path.
 */
data class ShareVideo(val videoUrl: String? = null)
