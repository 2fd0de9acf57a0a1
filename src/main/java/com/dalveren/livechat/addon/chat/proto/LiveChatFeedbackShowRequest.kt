/*
 * Gson-mapped request holding a show flag and a URL, with equality and hashing based on both
 * fields.
 */
package com.dalveren.livechat.addon.chat.proto

import com.google.gson.annotations.SerializedName

class LiveChatFeedbackShowRequest {
    /**
     * When a key is missing from the JSON, the declared defaults stay in place: show is false and
     * url is empty.
     */
    @SerializedName("show") val show = false
    @SerializedName("url") val url = ""

    override fun toString(): String {
        return "LiveChatFeedbackShowRequest(mShow=$show, mUrl=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveChatFeedbackShowRequest) return false

        if (show != other.show) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts at 1 or 0 from show and then becomes 31 times that plus the url hash, so
        // objects that equals() treats as the same also hash the same.
        var result = if (show) 1 else 0
        result = 31 * result + url.hashCode()
        return result
    }
}
