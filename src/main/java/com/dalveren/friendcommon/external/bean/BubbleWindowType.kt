package com.dalveren.friendcommon.external.bean

/**
 * The bubbles shown over the chat list status tab: the campaign coin bubble and the friend status
 * bubble.
 */
enum class BubbleWindowType {
    COIN_BUBBLE,
    STATUS_BUBBLE
}
