/*
 * Display values for one entry of the confirmation page display map: total amount, currency,
 * optional splPolicyInfo and a mutable list of reward names.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class DisplayInfoMap(
    @SerializedName("display_total_payment_amount")
    var displayTotalPaymentAmount : String?,
    @SerializedName("display_currency")
    var displayCurrency : String?,
    @SerializedName("spl_policy_info")
    var splPolicyInfo : SplPolicyInfo?,
    @SerializedName("promo_reward_display_names")
    var promoRewardDisplayNames : ArrayList<String>?
)
