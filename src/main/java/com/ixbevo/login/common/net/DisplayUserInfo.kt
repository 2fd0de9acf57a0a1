/*
 * Holds four required user strings and an optional ID number; Gson reads them from JSON, and the
 * class can also go through Java serialization. Equality and hashing walk all five fields in
 * declaration order.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DisplayUserInfo : Serializable {
    @SerializedName("avatar_url")
    lateinit var avatarUrl: String
    @SerializedName("username")
    lateinit var username: String
    @SerializedName("phone")
    lateinit var phone: String
    @SerializedName("name_for_display")
    lateinit var nameForDisplay: String
    /**
     * This is the only nullable field, so unlike the four lateinit strings it can be missing from
     * the JSON without making toString, equals or hashCode throw.
     */
    @SerializedName("user_id_no")
    var userIdNo: String? = null
    override fun toString(): String {
        return "DisplayUserInfo(avatarUrl=$avatarUrl, username=$username, phone=$phone, nameForDisplay=$nameForDisplay, userIdNo=$userIdNo)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayUserInfo) return false

        if (avatarUrl != other.avatarUrl) return false
        if (username != other.username) return false
        if (phone != other.phone) return false
        if (nameForDisplay != other.nameForDisplay) return false
        if (userIdNo != other.userIdNo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = avatarUrl.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + nameForDisplay.hashCode()
        // A null ID number contributes 0, yet it is still folded into the running 31-based hash
        // after the four required fields.
        result = 31 * result + (userIdNo?.hashCode() ?: 0)
        return result
    }
}
