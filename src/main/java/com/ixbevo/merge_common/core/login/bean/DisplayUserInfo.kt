/*
 * Carries the avatar URL, username and phone parsed from JSON; it is Serializable so instances can
 * go where Java serialization is required.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DisplayUserInfo(
    @field:SerializedName("avatar_url")
    var avatarUrl: String,
    @field:SerializedName("username")
    var username: String,
    @field:SerializedName("phone")
    var phone: String
) : Serializable
