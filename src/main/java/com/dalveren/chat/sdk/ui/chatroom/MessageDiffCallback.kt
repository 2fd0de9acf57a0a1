package com.dalveren.chat.sdk.ui.chatroom

import androidx.recyclerview.widget.DiffUtil
import com.dalveren.chat.sdk.domain.model.ChatMessage2

internal class MessageDiffCallback(
    prev: ArrayList<ChatMessage2>,
    new: ArrayList<ChatMessage2>
) : DiffUtil.Callback() {
    private val oldList: List<ChatMessage2> = prev
    private val newList: List<ChatMessage2> = new

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Messages are matched by content equality, so two messages with equal content count as the
     * same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].content == newList[newItemPosition].content
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Full equality decides whether a matched item needs rebinding.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
