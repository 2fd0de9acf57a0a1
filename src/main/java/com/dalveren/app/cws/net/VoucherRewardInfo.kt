/*
 * Describes a voucher reward read from JSON: its type, amount, code, template id, a display flag,
 * two display names, a warning text and an icon URL. Being Serializable lets a PromoInfo holding
 * it be Java-serialized. iconUrl is left out of toString, hashCode and equals, so two vouchers
 * that differ only in their icon compare equal.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public final class VoucherRewardInfo : Serializable {
    /**
     * Primitive fields default to 0 when their key is absent, so a missing amount or template id
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("reward_type")
    private var rewardType = 0
    @SerializedName("reward_amount")
    private var rewardAmount: Long = 0
    @SerializedName("voucher_code")
    private var voucherCode: String? = null
    @SerializedName("voucher_template_id")
    private var voucherTemplateId: Long = 0
    /**
     * Boolean? keeps three states: true, false, or null when the key is missing.
     */
    @SerializedName("should_display_voucher")
    private var shouldDisplayVoucher: Boolean? = null
    @SerializedName("voucher_display_name")
    var voucherDisplayName: String? = null
        private set
    @SerializedName("reward_amount_display_name")
    private var rewardAmountDisplayName: String? = null
    /**
     * The fields readable outside the class are the display name, the icon and the warning; the
     * rest show up only through toString and equality.
     */
    @SerializedName("warning_tips_info")
    var warningTipsInfo: String? = null
        private set
    @SerializedName("icon_url")
    var iconUrl: String? = null
        private set

    override fun toString(): String {
        // The printed labels differ from the field names: shouldDisplayVoucher appears as enable
        // and warningTipsInfo as warningTips.
        return "VoucherRewardInfo(rewardType=" + rewardType + ", rewardAmount=" + rewardAmount + ", voucherCode=" + voucherCode + ", voucherTemplateId=" + voucherTemplateId + ", enable=" + shouldDisplayVoucher + ", voucherDisplayName=" + voucherDisplayName + ", rewardAmountDisplayName=" + rewardAmountDisplayName + ", warningTips=" + warningTipsInfo + ")"
    }

    override fun hashCode(): Int {
        // Long fields are folded to Int as (v xor (v ushr 32)).toInt(), the same way
        // java.lang.Long.hashCode does it. For example, rewardAmount 5 contributes 5, while
        // 4294967296 (1 shl 32) contributes 1.
        return ((((((((rewardType * 31 + (rewardAmount xor (rewardAmount ushr 32)).toInt()) * 31 + (if (voucherCode != null) voucherCode!!.hashCode() else 0)) * 31 + (voucherTemplateId xor (voucherTemplateId ushr 32)).toInt()) * 31 + (if (shouldDisplayVoucher != null) shouldDisplayVoucher!!.hashCode() else 0)) * 31 + (if (voucherDisplayName != null) voucherDisplayName!!.hashCode() else 0)) * 31 + (if (rewardAmountDisplayName != null) rewardAmountDisplayName!!.hashCode() else 0)) * 31 + (if (warningTipsInfo != null) warningTipsInfo!!.hashCode() else 0)))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoucherRewardInfo) {
            return false
        }
        if (rewardType != other.rewardType) {
            return false
        }
        if (rewardAmount != other.rewardAmount) {
            return false
        }
        if (voucherCode != other.voucherCode) {
            return false
        }
        if (voucherTemplateId != other.voucherTemplateId) {
            return false
        }
        if (shouldDisplayVoucher != other.shouldDisplayVoucher) {
            return false
        }
        if (voucherDisplayName != other.voucherDisplayName) {
            return false
        }
        if (rewardAmountDisplayName != other.rewardAmountDisplayName) {
            return false
        }
        if (warningTipsInfo != other.warningTipsInfo) {
            return false
        }
        return true
    }
}
