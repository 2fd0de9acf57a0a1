package com.dalveren.app.dre.container

/**
 * Node ids in the chat cards' templates that the chat page changes natively: the biz chat
 * button, whose children the bubble front colour event tints, and its background child.
 */
object DREConstants {

    const val BIZ_CHAT_BUTTON_ID = "biz_chat_button"

    const val BIZ_CHAT_BUTTON_BG_ID = "biz_chat_button_bg"
}
