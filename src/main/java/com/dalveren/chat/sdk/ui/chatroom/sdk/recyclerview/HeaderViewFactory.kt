package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.view.LayoutInflater
import android.view.View
import com.beeasy.toppay.R

internal class HeaderViewFactory(
    private val owner: LoadMoreController
) : () -> View {
    override fun invoke(): View {
        val header: View = LayoutInflater.from(owner.recyclerView.context)
            .inflate(R.layout.chat_sdk_load_more_layout, owner.recyclerView, false)

        // A new header starts hidden unless the header list is non-empty and the first one in it is
        // visible.
        if (owner.headerViews.isEmpty() || owner.headerViews.first().visibility != View.VISIBLE) {
            LoadMoreController.hideView(header)
        }

        // Registered so later reveals and hideAll calls also reach this view.
        owner.headerViews.add(header)
        return header
    }
}
