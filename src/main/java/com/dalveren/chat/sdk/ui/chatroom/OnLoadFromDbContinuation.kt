/*
 * Action that reloads messages from the database via fetchFromDB(false).
 */
package com.dalveren.chat.sdk.ui.chatroom

internal class OnLoadFromDbContinuation(private val presenter: BizChatPresenter) :
        Action {

    override suspend fun invoke() {
        presenter.fetchFromDB(false)
    }
}
