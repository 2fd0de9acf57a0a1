/*
 * Action that asks the presenter to load more search results if needed.
 */
package com.dalveren.chat.sdk.ui.chatroom

internal class LoadMoreSearchResult(private val presenter: BizChatPresenter) : Action {

    override suspend fun invoke() {
        presenter.loadMoreSearchResultIfNeeded()
    }
}
