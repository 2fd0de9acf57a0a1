/*
 * Wraps one nullable reward display name read by Gson.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class ClickToApplyVoucherRewardInfo(
    @SerializedName("reward_amount_display_name")
    var rewardAmountDisplayName: String?
)
