/*
 * Checks the presenter's view activity and chat info, returning early if either is null.
 */
package com.dalveren.chat.sdk.ui.chatroom

class DebugChatInfoCoroutine(
    private val presenter: BizChatPresenter
) {
    operator fun invoke() {
        if (presenter.view?.mActivity == null) return
        if (presenter.chatInfo == null) return
    }
}
