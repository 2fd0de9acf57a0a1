/*
 * Gson-read campaign reward result: a code plus an optional display name and tip; serializing it
 * requires any non-null rewardTip to be Serializable.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CampaignRewardInfo(
    @SerializedName("campaign_result_code")
    var campaignResultCode: Int,
    @SerializedName("reward_amount_display_name")
    var rewardAmountDisplayName: String?,
    @SerializedName("reward_tip")
    var rewardTip: RewardTip?) : Serializable
