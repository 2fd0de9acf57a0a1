/*
 * Gson model for push notification info inside a call payload. Gson fills fields by reflection, so
 * fields with private setters, and fully private fields, still receive JSON values, and missing
 * keys stay null. Equality and hashCode cover all four fields, including the two private ones that
 * are otherwise visible only through toString.
 */
package com.dalveren.app.sdk.chat.data

import com.google.gson.annotations.SerializedName

class CallPNInfo {
    @SerializedName("group_id")
    var groupID: String? = null
        private set

    @SerializedName("avatar_img_id")
    private var avatarImageID: String? = null

    @SerializedName("pn_dedupe_id")
    var pnDedupeID: String? = null
        private set

    @SerializedName("type")
    private var type: Int? = null

    override fun toString(): String {
        return "CallPNInfo(groupID=$groupID, avatarImageID=$avatarImageID, pnDedupeID=$pnDedupeID, type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallPNInfo) return false
        if (groupID != other.groupID) return false
        if (avatarImageID != other.avatarImageID) return false
        if (pnDedupeID != other.pnDedupeID) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, so all fields null gives 0.
        var result = groupID?.hashCode() ?: 0
        result = result * 31 + (avatarImageID?.hashCode() ?: 0)
        result = result * 31 + (pnDedupeID?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        return result
    }
}
