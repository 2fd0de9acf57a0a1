/*
 * Option text plus channel item id; every default is null, so a no-argument constructor exists.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class ChannelItemOptionInfo(
    @SerializedName("option_info")
    val optionInfo: String? = null,
    @SerializedName("channel_item_id")
    val channelItemId: Long? = null,
)
