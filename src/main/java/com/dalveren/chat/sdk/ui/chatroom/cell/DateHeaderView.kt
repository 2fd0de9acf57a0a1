/*
 * A full-width, wrap-height row that inflates the chat title layout into itself. On bind, it shows
 * the message's formatTimestamp as the title text.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dalveren.chat.sdk.databinding.ChatTitleBinding
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable

class DateHeaderView(context: Context) : FrameLayout(context, null), Bindable<ChatRoomMessage?> {
    val binding = ChatTitleBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(viewData: ChatRoomMessage?) {
        // A null message gives null text, which the TextView shows as empty.
        binding.titleText.text = viewData?.formatTimestamp
    }
}
