/*
 * Routes action-bar clicks by key. The in-app call key needs current chat info and ends in a
 * logged exception. The plain call key does nothing. The debug key runs the debug coroutine on the
 * IO dispatcher in the presenter's scope. Any other key is passed to setName, but only when the
 * activity implements ChatSettings.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatSettings
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatActionHandler(
    private val view: ChatRoomView
) : ChatActionBar.ActionClickListener {

    override fun onActionClick(actionKey: String) {
        when (actionKey) {
            "CHAT_SDK_IN_APP_CALL" -> {
                // Without current chat info the click is ignored.
                val phone = view.currentChatInfo ?: return
                view.mPresenter.getChatWindowName()
                try {
                    Objects.toString(phone)
                    // the in-app call always fails here and is only logged
                    throw NullPointerException()
                } catch (e: Throwable) {
                    AppLogger.d(e)
                }
            }
            "CHAT_SDK_CALL" -> Unit
            "CHAT_SDK_DEBUG" -> {
                val presenter = view.mPresenter
                presenter.scope.launch(Dispatchers.IO) { DebugChatInfoCoroutine(presenter).invoke() }
            }
            else -> (view.mActivity as? ChatSettings)?.setName(actionKey)
        }
    }
}
