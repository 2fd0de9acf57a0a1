/*
 * A frame view cell that is both Bindable and Pageable. bind returns for a message that is not a
 * GenericMessage and throws for one that is. setMinimumWidth and hasMore throw on every call.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.widget.FrameLayout

import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.genericmessage.GenericMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Pageable

class GenericMessageView protected constructor() :
    FrameLayout(null),
    Bindable<ChatRoomMessage>, Pageable {
    override fun bind(message: ChatRoomMessage) {
        // Messages of other types return without touching the view.
        if (message is GenericMessage) {
            // Rendering generic messages is unsupported.
            throw NullPointerException()
        }
    }

    override fun setMinimumWidth(minpx: Int) {
        // Unsupported.
        throw NullPointerException()
    }

    override fun hasMore(): Boolean {
        // Unsupported.
        throw NullPointerException()
    }
}
