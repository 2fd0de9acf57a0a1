package com.dalveren.chat.sdk.data.job

import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.request.BizChatApiHolder
import com.dalveren.chat.sdk.data.store.MessageStore
import dagger.Lazy

internal class SendMessageJob(groupId: String, private val requestId: String) : ChatSdkJob(requestId, groupId) {

    @Transient
    lateinit var bizChatMessageStore: MessageStore

    @Transient
    lateinit var sdkComponent: ChatRequestSender

    @Transient
    lateinit var apiProvider: Lazy<BizChatApiHolder>

    override fun onRun() {
        val bizIds = ChatSdkHelper.enabledBizIds
    }

    /**
     * A send that threw is tried again, up to the job's retry limit; after the last try the job
     * is cancelled and onCancel drops the row.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable): Boolean = true

    override fun onCancel() {
        val msg = bizChatMessageStore.getMessageByRequestId(requestId) ?: return
        bizChatMessageStore.deleteMessage(msg)
    }

}
