package com.dalveren.chat.sdk.ui.chatroom.minichat

/**
 * Clicks on the mini chat header, handed to the sheet that hosts it.
 */
interface MiniChatHeaderClickCallback {
    /** The hide button was tapped: the sheet goes back to its waiting bar. */
    fun onHideToWaitingBar()

    /** The other party's avatar or name was tapped. */
    fun onTargetInfoTapped()
}
