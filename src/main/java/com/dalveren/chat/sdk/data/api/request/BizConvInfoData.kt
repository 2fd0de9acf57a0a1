/*
 * Holds one conversation's business info as Gson maps it to and from JSON. Equality is by value,
 * so two instances with the same three fields compare and hash alike.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

class BizConvInfoData(
    @SerializedName("biz_id")
    var bizId: Int? = null,

    @SerializedName("create_time")
    var createTime: String? = null,

    @SerializedName("biz_conv_info_content")
    var bizConvInfoContent: BizConvInfoContent? = null
) {
    override fun toString() = "BizConvInfoData(bizId=$bizId, createTime=$createTime, bizConvInfoContent=$bizConvInfoContent)"
    /**
     * Folds the fields in as 31*result plus the next hash, with null counting as 0. For example,
     * bizId 1 with both other fields null gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = bizId?.hashCode() ?: 0
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (bizConvInfoContent?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BizConvInfoData) return false

        if (bizId != other.bizId) return false
        if (createTime != other.createTime) return false
        if (bizConvInfoContent != other.bizConvInfoContent) return false

        return true
    }
}
