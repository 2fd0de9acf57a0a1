/*
 * When a drag starts or scrolling goes idle, hides the go-to-last-message button if item 0 is the
 * first visible one, then tracks visible impressions. Every scroll movement resets the view's
 * scroll state.
 */
package com.dalveren.chat.sdk.ui.chatroom

import androidx.recyclerview.widget.RecyclerView

class ChatScrollListener(private val view: ChatRoomView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
            newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            val layoutManager = view.mLayoutManager
            val isAtTop = layoutManager.findFirstVisibleItemPosition() == 0
            if (isAtTop) {
                view.hideGoToLastMessageButton()
            }
            view.trackVisibleImpressions()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Runs for every scroll step, unlike the state-change work above.
        view.resetScrollState()
    }
}
