/*
 * Holds a selected payment channel read from JSON: an optional channel id and optional item option
 * info, both read-only. Equality and hashing compare both fields, and a null field matches only
 * null.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

public final class SelectPaymentChannel {
    @SerializedName("channel_id")
    val channelId: Long? = null
    @SerializedName("channel_item_option_info")
    val channelItemOptionInfo: ChannelItemOptionInfo? = null

    override fun toString(): String {
        return "SelectPaymentChannel(channelId=" + channelId + ", channelItemOptionInfo=" + channelItemOptionInfo + ")"
    }

    override fun hashCode(): Int {
        // A null field contributes 0. For example, channelId 7 with null info hashes to 7 * 31 =
        // 217.
        return (if (channelId != null) channelId.hashCode() else 0) * 31 + (if (channelItemOptionInfo != null) channelItemOptionInfo.hashCode() else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectPaymentChannel) {
            return false
        }
        if (channelId != other.channelId) {
            return false
        }
        if (channelItemOptionInfo != other.channelItemOptionInfo) {
            return false
        }
        return true
    }
}
