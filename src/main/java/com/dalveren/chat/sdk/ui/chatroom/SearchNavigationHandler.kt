/*
 * A navigation request loads more search results in the presenter's scope. Selecting a match makes
 * it the focus of the current result, schedules the loading indicator and jumps to the message.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.common.ChatSearchNavigationView
import com.dalveren.chat.sdk.ui.common.ShowLoadingTask
import kotlinx.coroutines.launch

class SearchNavigationHandler(private val view: ChatRoomView) :
    ChatSearchNavigationView.SearchNavigationListener {

    override fun onNavigationRequested() {
        val presenter = view.mPresenter
        presenter.scope.launch { LoadMoreSearchResult(presenter).invoke() }
    }

    override fun onMatchSelected(messageId: Long) {
        val presenter = view.mPresenter
        presenter.currentSearchResult?.focusMessageId = messageId
        presenter.view?.run {
            // If progress is already shown, skip, so only one delayed loading task is pending.
            if (mProgress.hidden.not()) return@run
            mProgress.hidden = false
            ChatSdkHelper.mainHandler.postDelayed(ShowLoadingTask(mProgress), 400)
        }
        presenter.jumpToMessage(messageId)
    }
}
