/*
 * Holds two strings read by Gson; only apprl may be null.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class BackPressInfo(
    @SerializedName("apprl")
    var apprl: String?,
    @SerializedName("redirectUrl")
    var redirectUrl: String)
