/*
 * Holds the key names for bubble, red-dot, user-list and update-count fields, each marked with
 * what it names.
 */
package com.dalveren.friends.status.service

object ReportConst {
    const val KEY_CAMPAIGN_ID = "campaign_id" // 小气泡的id
    const val KEY_BADGE_TYPE = "badge_type" // 小红点类型
    const val KEY_BUBBLE_TYPE = "bubble_type" // 气泡类型
    const val KEY_HAS_BUBBLE = "has_bubble" // 是否有小气泡
    const val KEY_HAS_BADGE = "has_badge" // 是否有小红点
    const val KEY_ID_LIST = "user_id_list" // 用户id列表
    const val KEY_UPDATES_CNT = "updates_cnt" // 更新数量
}
