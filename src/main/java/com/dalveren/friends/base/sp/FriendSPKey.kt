/*
 * Holds the key strings for the SDK's shared-preference entries: flags that show or hide labels
 * and bubbles, cached campaign and invitation data, timestamps of the last fetches, and function
 * lists. The key strings are the names already on disk.
 */
package com.dalveren.friends.base.sp

object FriendSPKey {
    /**
     * Renaming a constant is safe, but editing its string value makes entries saved under the old
     * key unreachable.
     */
    const val KEY_IS_NEED_SHOW_COIN_LABEL = "is_need_show_coin_label"

    const val KEY_IS_NEED_SHOW_STATUS_LABEL = "is_need_show_status_label"

    const val KEY_IS_NEED_SHOW_COIN_BUBBLE = "is_need_show_coin_bubble"
    const val KEY_IS_COIN_BUBBLE_SHOW_BEFORE = "is_coin_bubble_show_before"

    const val KEY_IS_NEED_SHOW_STATUS_BUBBLE = "is_need_show_status_bubble"

    /**
     * The stored key text differs from the constant name; code that reads it must use this
     * constant.
     */
    const val KEY_LAST_DISPLAY_TIME = "bubble_display_time"

    /**
     * local version in last update.
     */
    const val KEY_LAST_UPDATE_VERSION = "last_two_way_update_version"
    const val KEY_CAMPAIGN_START_TIME = "campaign_start_time"
    const val KEY_CAMPAIGN_END_TIME = "campaign_end_time"
    const val KEY_IS_IN_WHITELIST = "is_in_whitelist"

    /**
     * if hide from contact.
     */
    const val KEY_IS_HIDE_FROM_CONTACT = "is_hide_from_contact"
    const val KEY_STATUS_ENABLE = "status_enable"
    const val KEY_STATUS_ENABLE_INIT = "status_init"
    const val KEY_LAST_GET_INVISIBLE_TO_CONTACT_TIME = "last_get_invisible_to_contact_time"
    const val KEY_LAST_GET_CAMPAIGN_INFO_TIME = "last_get_campaign_info_time"
    const val KEY_LAST_GET_CAMPAIGN_ID = "last_get_campaign_id"
    const val KEY_LAST_GET_CAMPAIGN_TEXT = "last_get_campaign_text"
    const val KEY_LAST_GET_CAMPAIGN_URL = "last_get_campaign_url"
    const val KEY_LAST_GET_DISPLAY_TEXT = "last_get_display_text"
    /**
     * The string is used exactly as written, and existing stored data depends on it.
     */
    const val KEY_LAST_GET_UID_LIST_JSON = "last_get_uid_lsit_json"
    const val KEY_LAST_GET_AVATARS_JSON = "last_get_avatars_json"
    const val KEY_LAST_INVITATION_UPDATE_TIME = "last_invitation_update_time"
    const val KEY_SUPPORT_FUNCTION_LIST = "support_function_list"
    const val KEY_USED_FUNCTION_LIST = "used_function_list"
}
