package com.dalveren.friendcommon.external.bean

/**
 * The labels shown on the chat list status tab: the campaign coin label and the friend status
 * avatar label.
 */
enum class FriendBadgeType {
    COIN_LABEL,
    STATUS_LABEL
}
