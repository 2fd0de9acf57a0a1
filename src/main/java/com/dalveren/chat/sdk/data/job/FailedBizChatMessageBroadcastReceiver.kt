/*
 * Handles a broadcast naming a chat message by request id. A stored message still in sending state
 * is marked failed, saved and posted. A summary of the message's content is then worked out.
 * Dependencies come from ChatComponentHolder on every receive, and Tracer begin and end bracket
 * the whole call.
 */
package com.dalveren.chat.sdk.data.job

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.di.ChatComponentHolder
import com.dalveren.monitor.trace.Tracer

internal class FailedBizChatMessageBroadcastReceiver : BroadcastReceiver() {
    /**
     * Both fields are set again on every onReceive before they are used.
     */
    private lateinit var bizChatParser: BizChatParser
    private lateinit var bizChatMessageStore: MessageStore
    override fun onReceive(context: Context, intent: Intent) {
        Tracer.begin("onReceive", "com/dalveren/chat/sdk/data/job/FailedBizChatMessageBroadcastReceiver", "broadcast")
        // Any Exception thrown in this block is caught and dropped, so Tracer.end below still
        // runs.
        try {
            val holder = ChatComponentHolder.getInstance().uiComponent
            bizChatParser = holder.createMapper()
            bizChatMessageStore = holder.localStoreProvider.get()
            // A missing extra becomes an empty request id, which is still looked up.
            var requestId = intent.getStringExtra("reqID") ?: ""
            val msg = bizChatMessageStore.getMessageByRequestId(requestId)

            // a message still in sending state (1) is stored as failed (2) and handed to the chat room on the bus
            if (msg != null && msg.status == 1) {
                msg.status = 2
                bizChatMessageStore.saveMessage(msg)
                val event = BizChatParser.toDomainModel(msg)
                EventBus.post("CHAT_SDK_SEND_SUCCESS", BusEvent(event), EventBus.BusType.NETWORK_BUS)
            }
            // Runs even when no message was found or its status was not 1, so message may be null.
            handleFailedMessage(requestId, msg)
        } catch (e: Exception) {
        }
        Tracer.end("onReceive", "com/dalveren/chat/sdk/data/job/FailedBizChatMessageBroadcastReceiver", "broadcast")
    }

    /**
     * Summarizes the content of a message whose sending timed out.
     */
    private fun handleFailedMessage(requestId: String, message: ChatMessageEntity?) {
        try {
            // short summary of the message content
            val messageType = when (message?.type) {
                null -> ""
                // Here message is non-null, because a null message would have matched the null
                // branch. The text comes from the domain model, with null text becoming "".
                0 -> BizChatParser.toDomainModel(message!!).text ?: ""
                1 -> "[image]"
                6 -> "[sticker]"
                18 -> "[video]"
                else -> "[other]"
            }
            val bizIds = ChatSdkHelper.enabledBizIds
        } catch (e: Throwable) {
        }
    }
}
