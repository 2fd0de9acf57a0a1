/*
 * Holds the story payload: an image or a video, plus an optional link.
 */
package com.dalveren.sharing.instagram

import androidx.annotation.Keep
import com.dalveren.sharing.model.ShareImage
import com.dalveren.sharing.model.ShareVideo

@Keep
data class InstagramStoryAppShareData(
    val image: ShareImage?,
    val video: ShareVideo? = null,
    val linkUrl: String?
)
