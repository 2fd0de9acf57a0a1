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
     * throws UninitializedPropertyAccessException; toString, equals and hashCode treat it as null.
     */
    @SerializedName("template")
    lateinit var missedCallPNTemplate: MissedCallPNTemplate
        private set

    private fun templateOrNull(): MissedCallPNTemplate? =
        if (this::missedCallPNTemplate.isInitialized) missedCallPNTemplate else null

    override fun toString(): String {
        return "MissedCallNoti(pushRedirect=$pushRedirect, pnInfo=$pnInfo, missedCallPNTemplate=${templateOrNull()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissedCallNoti) return false
        if (pushRedirect != other.pushRedirect) return false
        if (pnInfo != other.pnInfo) return false
        if (templateOrNull() != other.templateOrNull()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pushRedirect?.hashCode() ?: 0
        result = result * 31 + (pnInfo?.hashCode() ?: 0)
        // The property is lateinit, so an uninitialised value hashes as null.
        result = result * 31 + (templateOrNull()?.hashCode() ?: 0)
        return result
    }
}
