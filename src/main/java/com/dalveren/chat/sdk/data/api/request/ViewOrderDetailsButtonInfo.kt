/*
 * Gson model holding one nullable string read from the JSON key apprl.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

data class ViewOrderDetailsButtonInfo(
    @SerializedName("apprl") val apprl: String?
)
