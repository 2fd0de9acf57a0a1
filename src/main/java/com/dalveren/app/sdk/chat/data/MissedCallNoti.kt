package com.dalveren.app.sdk.chat.data

import com.google.gson.annotations.SerializedName

class MissedCallNoti {
    @SerializedName("push_redirect")
    var pushRedirect: String? = null
        private set

    @SerializedName("pn_info")
    var pnInfo: CallPNInfo? = null
        private set

    /**
     * If "template" is absent or null in the JSON, this stays uninitialised. Reading it then
     * throws UninitializedPropertyAccessException, and so do toString, equals and hashCode.
     */
    @SerializedName("template")
    lateinit var missedCallPNTemplate: MissedCallPNTemplate
        private set

    override fun toString(): String {
        return "MissedCallNoti(pushRedirect=$pushRedirect, pnInfo=$pnInfo, missedCallPNTemplate=$missedCallPNTemplate)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissedCallNoti) return false
        if (pushRedirect != other.pushRedirect) return false
        if (pnInfo != other.pnInfo) return false
        if (missedCallPNTemplate != other.missedCallPNTemplate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pushRedirect?.hashCode() ?: 0
        result = result * 31 + (pnInfo?.hashCode() ?: 0)
        // There is no null guard here because the property is lateinit.
        result = result * 31 + missedCallPNTemplate.hashCode()
        return result
    }
}
