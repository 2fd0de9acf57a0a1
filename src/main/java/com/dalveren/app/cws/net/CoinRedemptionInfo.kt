/*
 * Coin redemption outcome read by Gson: a result code, a toggle state, optional display strings
 * and an error popup stored under the coin_error_popup key; Serializable.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CoinRedemptionInfo(
    @SerializedName("result_code")
    var resultCode: Int,
    @SerializedName("coin_reward_display_info")
    var coinRewardDisplayInfo: String?,
    @SerializedName("coin_toggle_state")
    var coinToggleState: Int,
    @SerializedName("reward_amount_display_name")
    var rewardAmountDisplayName: String?,
    @SerializedName("coin_error_popup")
    var errorPopup: RewardTip?,
) : Serializable
