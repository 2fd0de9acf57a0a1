/*
 * Enables search on the chat room view for the search drop-down key; the action key and all other
 * keys are ignored.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.ui.common.ChatActionBar

class DropDownActionListener(
    private val view: ChatRoomView
) : ChatActionBar.DropDownItemClickListener {

    override fun onDropDownItemClick(actionKey: String, dropDownKey: String) {
        when (dropDownKey) {
            "CHAT_SDK_SEARCH" -> view.setSearchEnabled(true)
        }
    }
}
