/*
 * Nullable reward entry read by Gson and Serializable.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CampaignRewardInfoItem(
    @SerializedName("icon_url")
    var iconUrl: String?,
    @SerializedName("display_label")
    var displayLabel: String?,
    @SerializedName("reward_tip")
    var rewardTip: RewardTip?,
    @SerializedName("reward_amount_display_name")
    var rewardAmountDisplayName: String?,
    @SerializedName("campaign_reward_type")
    var campaignRewardType: String?) : Serializable {

    /**
     * True if either the label or the icon URL is non-empty; a whitespace-only label still counts,
     * while null and "" both give false.
     */
    fun hasDisplayText(): Boolean = !displayLabel.isNullOrEmpty() || !iconUrl.isNullOrEmpty()
}
