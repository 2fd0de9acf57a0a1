/*
 * Tells DiffUtil how two message list snapshots relate. Positions pair up when their messages have
 * equal content. Paired messages count as unchanged only when the whole messages are equal.
 */
package com.dalveren.chat.sdk.ui.chatroom

import androidx.recyclerview.widget.DiffUtil
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage

internal class MessageDiffCallback(
    prev: ArrayList<ChatRoomMessage>,
    new: ArrayList<ChatRoomMessage>
) : DiffUtil.Callback() {
    /**
     * These are the passed lists themselves, not copies, so changing them during a diff changes
     * the result.
     */
    private val oldList: List<ChatRoomMessage> = prev
    private val newList: List<ChatRoomMessage> = new

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Messages with equal content are paired even if other fields differ; areContentsTheSame
        // then decides whether the row is rebound.
        return oldList[oldItemPosition].content == newList[newItemPosition].content
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
