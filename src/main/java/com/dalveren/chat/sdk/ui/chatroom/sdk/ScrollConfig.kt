/*
 * Describes a requested scroll of the chat list: either no scroll, or a scroll to a position that
 * carries smoothness, a direction style and a top or center alignment.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk

sealed class ScrollConfig(val smooth: Boolean) {
    enum class ScrollStyle {
        FROM_FIRST,
        FROM_LAST,
        NONE,
    }

    enum class Alignment {
        Top,
        Center,
    }

    object ScrollNone : ScrollConfig(false)
    class PositionScroll(
        val position: Long,
        smooth: Boolean,
        val scrollStyle: ScrollStyle,
        val alignment: Alignment,
    ) : ScrollConfig(smooth)
}
