/*
 * Content of an anti-reject error screen, read by Gson: title, body, image URL and optional action
 * button, each possibly null.
 */
package com.dalveren.app.ui.auth2.antireject

import com.google.gson.annotations.SerializedName

data class AntiRejectErrorInfo(
    @SerializedName("title_text")
    val title: String? = null,
    @SerializedName("body_text")
    val content: String? = null,
    @SerializedName("image")
    val imageUrl: String? = null,
    @SerializedName("action_button")
    val buttonRedirect: RedirectInfo? = null,
)
