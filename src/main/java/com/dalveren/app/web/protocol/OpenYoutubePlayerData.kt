/*
 * Carries a nullable url for opening a YouTube player.
 */
package com.dalveren.app.web.protocol

data class OpenYoutubePlayerData(
    val url: String?
)
