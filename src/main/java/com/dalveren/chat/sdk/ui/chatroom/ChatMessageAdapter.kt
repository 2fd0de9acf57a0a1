/*
 * Binds chat room messages through the item list adapter with the given renderer, and looks up
 * each item before the base binding runs.
 */
package com.dalveren.chat.sdk.ui.chatroom

import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ItemListAdapter

class ChatMessageAdapter(
    renderer: ChatRoomAdapterFactory
) : ItemListAdapter<ChatRoomMessage>(renderer) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // a failing item lookup is only logged, binding goes on
        runCatching { getItem(position) }.onFailure { AppLogger.d(it) }
        // Runs even when the lookup above threw.
        super.onBindViewHolder(holder, position)
    }
}
