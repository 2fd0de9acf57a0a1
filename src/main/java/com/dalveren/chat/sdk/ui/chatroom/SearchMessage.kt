/*
 * Action forwarding the query text to onSearchMessage, with null as the second argument.
 */
package com.dalveren.chat.sdk.ui.chatroom

internal class SearchMessage(
    private val presenter: BizChatPresenter,
    private val text: String
) : Action {
    override suspend fun invoke() {
        presenter.onSearchMessage(text, null)
    }
}
