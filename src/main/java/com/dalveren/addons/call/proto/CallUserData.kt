/*
 * Gson model of a call participant: business ID, user ID, username and avatar ID, each nullable
 * and defaulting to null.
 */
package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class CallUserData(
    @SerializedName("userBizID") var userBizID: Int? = null,
    @SerializedName("userID") var userID: Long? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("userAvatarID") var userAvatarID: String? = null
) : JsonModel()
