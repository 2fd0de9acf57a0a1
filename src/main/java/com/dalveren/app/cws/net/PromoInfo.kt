/*
 * Holds the promotion details of a checkout response as five optional parts that Gson fills from
 * snake_case JSON keys. The setters are private, so code outside the class can read these values
 * but never assign them. Equality and hashing cover all five fields, and toString prints each of
 * them.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

public final class PromoInfo : Serializable {
    /**
     * Each field stays null when its key is absent from the JSON. Gson writes the backing fields
     * directly, so the private setter does not get in its way.
     */
    @SerializedName("voucher_reward_info")
    var voucherRewardInfo: VoucherRewardInfo? = null
        private set
    @SerializedName("click_to_apply_voucher_reward_info")
    var clickToApplyPromoRewardInfo: ClickToApplyVoucherRewardInfo? = null
        private set
    @SerializedName("campaign_reward_info")
    var campaignRewardInfo: CampaignRewardInfo? = null
        private set
    @SerializedName("coin_redemption_info")
    var coinRedemptionInfo: CoinRedemptionInfo? = null
        private set
    @SerializedName("campaign_reward_info_list")
    var campaignRewardInfoList: ArrayList<CampaignRewardInfoItem>? = null
        private set

    override fun toString(): String {
        return "PromoInfo(voucherRewardInfo=" + voucherRewardInfo + ", clickToApplyPromoRewardInfo=" + clickToApplyPromoRewardInfo + ", campaignRewardInfo=" + campaignRewardInfo + ", coinRedemptionInfo=" + coinRedemptionInfo + ", campaignRewardInfoList=" + campaignRewardInfoList + ")"
    }

    override fun hashCode(): Int {
        // Folds the five field hashes in declaration order, multiplying by 31 each time and using
        // 0 for a null field, so it agrees with equals. An instance with every field null hashes
        // to 0.
        return (((((if (voucherRewardInfo != null) voucherRewardInfo!!.hashCode() else 0) * 31 + (if (clickToApplyPromoRewardInfo != null) clickToApplyPromoRewardInfo!!.hashCode() else 0)) * 31 + (if (campaignRewardInfo != null) campaignRewardInfo!!.hashCode() else 0)) * 31 + (if (coinRedemptionInfo != null) coinRedemptionInfo!!.hashCode() else 0)) * 31 + (if (campaignRewardInfoList != null) campaignRewardInfoList!!.hashCode() else 0))
    }

    /**
     * Compares the fields one by one with Kotlin's null-safe ==, which uses each nested type's
     * equals, and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PromoInfo) {
            return false
        }
        if (voucherRewardInfo != other.voucherRewardInfo) {
            return false
        }
        if (clickToApplyPromoRewardInfo != other.clickToApplyPromoRewardInfo) {
            return false
        }
        if (campaignRewardInfo != other.campaignRewardInfo) {
            return false
        }
        if (coinRedemptionInfo != other.coinRedemptionInfo) {
            return false
        }
        if (campaignRewardInfoList != other.campaignRewardInfoList) {
            return false
        }
        return true
    }
}
