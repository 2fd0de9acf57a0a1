/*
 * Describes which business-specific option blocks a request carries, under keys set by Gson
 * annotations. The common option list starts empty and every per-business block starts null, so a
 * block only appears once it is set. createOptionForBizId fills in the one block that matches a
 * ChatBizID value. equals and hashCode compare all seven fields by value.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.proto.ChatBizID

class BizConvInfoOption(
    @SerializedName("common_biz_info_option")
    var commonBizInfoOption: List<String> = listOf()
) {
    @SerializedName("shopee_food_option")
    var shopeeFoodOption: ShopeeFoodOption? = null

    @SerializedName("spx_instant_option")
    var spxInstantOption: SpxInstantOption? = null

    @SerializedName("spx_logistics_option")
    var spxLogisticsOption: SpxLogisticsOption? = null

    @SerializedName("buyer_food_driver_option")
    var buyerFoodDriverOption: BuyerFoodDriverOption? = null

    @SerializedName("buyer_food_merchant_option")
    var buyerFoodMerchantOption: BuyerFoodMerchantOption? = null

    @SerializedName("ai_video_option")
    var aiVideoOption: AIVideoOption? = null

    /**
     * Compares bizId with the ChatBizID constants in turn and gives only the matching field a
     * fresh default block. Other fields keep their values, so blocks set by earlier calls stay. A
     * second call for the same id replaces that block with a new default one, and an id that
     * matches none of the five constants changes nothing.
     */
    fun createOptionForBizId(bizId: Int) {
        if (bizId == ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value) {
            spxInstantOption = SpxInstantOption()
        } else if (bizId == ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value) {
            spxLogisticsOption = SpxLogisticsOption()
        } else if (bizId == ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value) {
            shopeeFoodOption = ShopeeFoodOption()
        } else if (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value) {
            buyerFoodDriverOption = BuyerFoodDriverOption()
        } else if (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
            buyerFoodMerchantOption = BuyerFoodMerchantOption()
        }
    }
    override fun hashCode(): Int {
        var result = shopeeFoodOption?.hashCode() ?: 0
        result = 31 * result + (spxInstantOption?.hashCode() ?: 0)
        result = 31 * result + (spxLogisticsOption?.hashCode() ?: 0)
        result = 31 * result + (buyerFoodDriverOption?.hashCode() ?: 0)
        result = 31 * result + (buyerFoodMerchantOption?.hashCode() ?: 0)
        // The list is never null, so its hash is used directly. Lists with the same elements in
        // the same order hash alike, which matches the list comparison in equals.
        result = 31 * result + commonBizInfoOption.hashCode()
        result = 31 * result + (aiVideoOption?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BizConvInfoOption(shopeeFoodOption=$shopeeFoodOption, spxInstantOption=$spxInstantOption, spxLogisticsOption=$spxLogisticsOption, buyerFoodDriverOption=$buyerFoodDriverOption, buyerFoodMerchantOption=$buyerFoodMerchantOption, commonBizInfoOption=$commonBizInfoOption, aiVideoOption=$aiVideoOption)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BizConvInfoOption) return false

        if (shopeeFoodOption != other.shopeeFoodOption) return false
        if (spxInstantOption != other.spxInstantOption) return false
        if (spxLogisticsOption != other.spxLogisticsOption) return false
        if (buyerFoodDriverOption != other.buyerFoodDriverOption) return false
        if (buyerFoodMerchantOption != other.buyerFoodMerchantOption) return false
        if (commonBizInfoOption != other.commonBizInfoOption) return false
        if (aiVideoOption != other.aiVideoOption) return false

        return true
    }
}
