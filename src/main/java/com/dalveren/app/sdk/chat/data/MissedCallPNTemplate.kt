/*
 * Gson model for a missed-call notification's title and content text, referenced by the template
 * field of MissedCallNoti. Missing keys leave either string null, and equality and hashing compare
 * both strings.
 */
package com.dalveren.app.sdk.chat.data

import com.google.gson.annotations.SerializedName

class MissedCallPNTemplate {
    @SerializedName("pn_title")
    var pnTitle: String? = null
        private set

    @SerializedName("pn_content")
    var pnContent: String? = null
        private set

    override fun toString(): String {
        return "MissedCallPNTemplate(pnTitle=$pnTitle, pnContent=$pnContent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissedCallPNTemplate) return false
        if (pnTitle != other.pnTitle) return false
        if (pnContent != other.pnContent) return false
        return true
    }

    override fun hashCode(): Int {
        // Both strings null gives 0, and only pnContent set gives just its string hash.
        var result = pnTitle?.hashCode() ?: 0
        result = result * 31 + (pnContent?.hashCode() ?: 0)
        return result
    }
}
