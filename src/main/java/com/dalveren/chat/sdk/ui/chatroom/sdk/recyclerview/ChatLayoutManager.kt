/*
 * Linear layout manager for the chat list that turns off predictive item animations and absorbs
 * failures during vertical scrolling.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ChatLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Any exception from the base scroll is swallowed and reported as zero pixels scrolled, so
        // the scroll stops for that step instead of propagating.
        try {
            return super.scrollVerticallyBy(dy, recycler, state)
        } catch (ignore: Exception) { }

        return 0
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
