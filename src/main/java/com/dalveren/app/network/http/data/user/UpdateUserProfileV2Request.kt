/*
 * Request body for a profile update; each property is a nullable var defaulting to null, so
 * callers set only the fields they change, and Gson by default leaves null ones out of the JSON.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

class UpdateUserProfileV2Request(
        @SerializedName("bio")
        var bio: String? = null,
        @SerializedName("cover")
        var cover: String? = null,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("shop_name")
        var shopName: String? = null,
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("birth_timestamp")
        var birthTimestamp: Int? = null,
        @SerializedName("gender")
        var gender: Int? = null,
        @SerializedName("portrait")
        var portrait: String? = null)
