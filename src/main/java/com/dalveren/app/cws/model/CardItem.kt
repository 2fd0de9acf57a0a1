package com.dalveren.app.cws.model

import android.view.View

/**
 * Every field is optional; status defaults to 1 and coinToggle to false. A null status leaves the
 * card neither on nor off.
 */
data class CardItem(
    var style: String? = null,
    var leftIconUrl: String? = null,
    var title: String? = null,
    var content: String? = null,
    var tags: List<String>? = null,
    var tagStatus: Boolean? = null,
    var rightIconUrl: String? = null,
    var route: String? = null,
    var warning: String? = null,
    var coinToggle: Boolean? = false,
    var rewardTips: RewardTips? = null,
    var onClickListener: View.OnClickListener? = null,
    var status: Int? = 1,
    var layoutType: Int = 0
) {
    /**
     * Each style has a numeric type and a string key, for example VOUCHER is 1 and "voucher".
     */
    enum class CardStyle(val type: Int, val key: String) {
        DEFAULT(0, "default"),
        VOUCHER(1, "voucher"),
        COINS(2, "coins"),
        CAMPAIGN(3, "campaign");

        companion object
    }
}
