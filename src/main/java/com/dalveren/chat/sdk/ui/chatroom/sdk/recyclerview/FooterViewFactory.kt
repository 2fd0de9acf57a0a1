package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.view.LayoutInflater
import android.view.View
import com.beeasy.toppay.R

internal class FooterViewFactory(
    private val owner: LoadMoreController
) : () -> View {
    override fun invoke(): View {
        val footer: View = LayoutInflater.from(owner.recyclerView.context)
            .inflate(R.layout.chat_sdk_load_more_layout, owner.recyclerView, false)

        // A new footer starts hidden unless the footer list is non-empty and the first one in it is
        // visible.
        if (owner.footerViews.isEmpty() || owner.footerViews.first().visibility != View.VISIBLE) {
            LoadMoreController.hideView(footer)
        }

        // Registered so later reveals and hideAll calls also reach this view.
        owner.footerViews.add(footer)
        return footer
    }
}
