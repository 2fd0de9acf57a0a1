/*
 * Long-pressing a message bubble gives haptic feedback and opens the context menu for the
 * container's message, using default options and the long-press-on-bubble source.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.view.HapticFeedbackConstants
import android.view.View
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuOptions

class BubbleLongClickListener(
    private val container: ChatContentContainer
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        with(container) {
            // With no bound message the press is still consumed, but there is no feedback and no
            // menu.
            val message = data ?: return true
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            contextMenu.displayMenu(
                context,
                message,
                ContextMenuOptions(),
                ContextMenuController.ContextMenuSource.LONG_PRESS_ON_BUBBLE
            )
            return true
        }
    }
}
