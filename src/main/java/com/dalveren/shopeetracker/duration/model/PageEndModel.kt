package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * Ends the stay duration of a page and of its sections.
 */
data class PageEndModel(
    @SerializedName(value = "page_id", alternate = ["pageId"])
    val pageId: String = ""
)
