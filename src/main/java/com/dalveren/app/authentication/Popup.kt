/*
 * Gson model of a pop-up: whether to show it, its title and content, and an optional type.
 */
package com.dalveren.app.authentication

import com.google.gson.annotations.SerializedName

data class Popup(
    @SerializedName("need_pop_up")
    val needPopUp: Boolean,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("type")
    val type: String? = null
)
