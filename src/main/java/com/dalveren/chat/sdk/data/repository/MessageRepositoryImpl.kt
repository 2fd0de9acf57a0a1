/*
 * Implements ChatRepository on top of a conversation store, a message store and a network sender.
 * Sending and resending a message both save a message row with status 1 and a request id, then
 * point the conversation at that request id and time. They call ChatSdkHelper.startMessageJob
 * last, after both saves, and it receives only the store and the request id. The network methods
 * build request objects and send them inside runInterruptible. fetchMessageResult pages stored
 * rows around an optional anchor, runs scam processing on them, maps them to domain messages with
 * notice rows and date headers, reverses the list and sets read flags.
 */
package com.dalveren.chat.sdk.data.repository

import android.net.Uri
import android.text.TextUtils
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.ChatSdkApi
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.api.request.MarkMessagesReadRequest
import com.dalveren.chat.sdk.data.api.request.PagedMessagesRequest
import com.dalveren.chat.sdk.data.api.request.RequestId
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.mapper.BizChatMapper
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.mapper.DbMessageMapper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.protocol.shop.ChatTextInfo
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor
import com.dalveren.chat.sdk.domain.interactor.ProcessScamDataInteractor
import com.dalveren.chat.sdk.domain.interactor.SendMessageReadInteractor
import com.dalveren.chat.sdk.domain.interactor.SendTextMessageInteractor
import com.dalveren.chat.sdk.domain.interactor.SyncConversationInteractor
import com.dalveren.chat.sdk.domain.manager.ImageHelper
import com.dalveren.chat.sdk.domain.model.ChatMessage
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.SpecialMessage
import com.dalveren.chat.sdk.domain.model.image.ImageSize
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import com.dalveren.plugins.chatinterface.cleanup.MessageCleanupRuleData
import kotlinx.coroutines.runInterruptible
import java.util.Collections

/**
 * imageConfig supplies the target width and height for image processing, and requestManager is
 * used only by fetchToken.
 */
class MessageRepositoryImpl(
    private val bizChatStore: ConversationStore,
    private val bizChatMessageStore: MessageStore,
    private val bizChatMessageDataHelper: BizChatMapper,
    private val bizChatParser: BizChatParser,
    private val imageConfig: ImageSize,
    private val networkManager: ChatRequestSender,
    private val requestManager: RequestManager,
    private val bizChatProcessScamInteractor: ProcessScamDataInteractor,
) : ChatRepository {

    /**
     * Builds a pending text message row, stores it, updates the conversation and starts the send
     * job, returning the stored row mapped to the domain model.
     */
    override fun sendMessage(data: SendTextMessageInteractor.Data): ChatRoomMessage? {
        // One request id string is used for the row, the conversation's last-request fields and
        // the send job.
        val request = RequestId()
        val dbChat = ChatMessageEntity().apply {
            // The sender's message type is the chat's source type (ChatRoomView sets it from chatSourceType).
            entryPoint = data.msgType
            bizId = data.bizId
            convId = data.convId
            orderId = data.orderId
            // The message is sent by the signed-in user.
            fromUser = ChatSdkApi.USER_ID
            // Content is stored as the serialized ChatTextInfo bytes, not as the raw text.
            content = ChatTextInfo.Builder().text(data.content).build().toByteArray()
            // Timestamps are whole epoch seconds, so 12_345_678 ms becomes 12_345.
            timestamp = (System.currentTimeMillis() / 1000L).toInt()
            // A message sent from text is of type 0, ChatMessageType.MSG_TYPE_TEXT.
            resetType()
            // findMessage sets the same status 1 when it re-queues a message.
            status = 1
            requestId = request.asString()
        }
        bizChatMessageStore.saveMessage(dbChat)
        // If no conversation matches, the message is still saved and the job still started; only
        // the last-request fields are skipped.
        val conv = bizChatStore.findConversation(data.convId)
        conv?.apply {
            setLastMsgReqId(request.asString())
            setLastMsgReqTime((System.currentTimeMillis() / 1000L).toInt())
            bizChatStore.saveConversation(this)
        }
        ChatSdkHelper.startMessageJob(bizChatMessageStore, request.asString())
        return BizChatParser.toDomainModel(dbChat)
    }

    /**
     * Resizes each picked image; on OutOfMemoryError a GC is requested and the next image is tried.
     */
    override fun listConversations(data: SendMessageReadInteractor.MessageReadParams): ArrayList<ChatMessage> {
        val result = ArrayList<ChatMessage>()
        // Each entry of data.path is parsed as a Uri string and processed at the configured width
        // and height.
        for (it in data.path) {
            try {
                ImageHelper.processImage(Uri.parse(it), imageConfig.width, imageConfig.height)
            } catch (e: OutOfMemoryError) {
                System.gc()
            }
        }
        return result
    }

    override suspend fun fetchConversations(data: GetChatMessagesInteractor.Data) {
        // runInterruptible runs the blocking send on the calling dispatcher and turns coroutine
        // cancellation into a thread interrupt.
        runInterruptible {
            // The conversation id is passed as the only entry of messageIds, with no
            // per-conversation messages.
            val request = MarkMessagesReadRequest(messageIds = listOf(data.convId), conversationMessages = emptyMap())
            networkManager.send(request)
        }
    }

    /**
     * The request is added to requestManager before it is sent, and its id string is the return
     * value.
     */
    override suspend fun fetchToken(data: SyncConversationInteractor.Data): String {
        return runInterruptible {
            val request = PagedMessagesRequest(data.type)
            requestManager.addRequest(request)
            networkManager.send(request)
            request.requestId.asString()
        }
    }

    override suspend fun markConversationRead(bizId: Int, convId: Long) {
        // Nothing is marked locally.
    }

    override suspend fun cleanupMessages(expiry: Long, rule: MessageCleanupRuleData): Int {
        // Returns whatever count deleteMessages reports for this expiry and rule.
        return bizChatMessageStore.deleteMessages(expiry, rule)
    }


    /**
     * Re-queues an existing message by request id: it refreshes its timestamp to now, sets status
     * 1, updates the conversation and starts the send job again. If no row has the id, it returns
     * null and changes nothing.
     */
    override fun findMessage(requestId: String): ChatRoomMessage? {
        val message = bizChatMessageStore.getMessageByRequestId(requestId)
        if (message == null) {
            return null
        }

        message.timestamp = (System.currentTimeMillis() / 1000L).toInt()
        message.status = 1
        bizChatMessageStore.saveMessage(message)

        val conv = bizChatStore.findConversation(message.convId)
        conv?.apply {
            // The conversation takes the row's own requestId, while the job below takes the
            // parameter; both come from the same lookup.
            setLastMsgReqId(message.requestId)
            setLastMsgReqTime((System.currentTimeMillis() / 1000L).toInt())
            bizChatStore.saveConversation(this)
        }
        ChatSdkHelper.startMessageJob(bizChatMessageStore, requestId)
        return BizChatParser.toDomainModel(message)
    }


    /**
     * A messageId of 0 means there is no anchor and the page starts from the conversation's stored
     * messages. Any other value anchors the older query.
     */
    override suspend fun fetchMessageResult(data: GetLocalChatMessagesInteractor.LocalChatMessagesParams): GetLocalChatMessagesInteractor.LocalChatMessagesResult {
        val resultList = ArrayList<ChatMessageEntity>()
        val isOldMoreMessages: Boolean
        var isNewMoreMessages = false
        if (data.messageId != 0L) {

            // The newer query gets convId, bizId and newerSize but not the anchor messageId.
            val newMsg = bizChatMessageStore.getNewerMessages(
                data.convId, data.bizId, data.newerSize
            ).toMutableList()
            val oldMsg =
                bizChatMessageStore.getOlderMessages(
                    data.convId, data.messageId, data.bizId, data.olderSize
                )

            // One row beyond the page size means more exist. For example, with olderSize 20, getting
            // 21 rows sets the flag.
            isOldMoreMessages = oldMsg.size >= data.olderSize + 1
            // For example, with newerSize 10, 11 newer rows set the flag and the removal below
            // leaves 10.
            isNewMoreMessages = newMsg.size >= data.newerSize + 1
            if (isNewMoreMessages) {
                // When the newer list overflows newerSize, its first row is dropped. Extra older
                // rows are kept.
                newMsg.removeAt(0)
            }
            // Newer rows go ahead of older rows. The whole list is reversed later, after the date
            // headers are added.
            resultList.addAll(newMsg)
            resultList.addAll(oldMsg)

        } else {
            // The limit of olderSize + 1 makes the extra row signal more history, for example 21
            // rows for olderSize 20. Nothing is trimmed, so up to olderSize + 1 rows are returned.
            val oldMsg =
                bizChatMessageStore.getConversationMessages(data.convId, data.olderSize + 1, data.bizId)
            resultList.addAll(oldMsg)
            isOldMoreMessages = oldMsg.size >= data.olderSize + 1
        }

        // process scam data
        val processScamParam = ProcessScamDataInteractor.ProcessScamData(resultList, resultList.size >= (if (data.messageId == 0L) data.olderSize else data.olderSize + data.newerSize) + 1)
        // The flag is true when the result overflows the requested total. That total is olderSize
        // with no anchor, or olderSize + newerSize with one. For example, 20 and 10 give a threshold
        // of 31.
        bizChatProcessScamInteractor.execute(processScamParam)
        // convert to chat message
        val mappedData: BizChatMapper.ProcessData = BizChatMapper.ProcessData(resultList)
        // For each row this list receives an optional notice, then an optional blacklist notice,
        // then the message itself.
        val messageResult = ArrayList<ChatRoomMessage>()
        mappedData.dbChatMessages.forEachIndexed { _, item ->
            val message = BizChatParser.toDomainModel(item)
            val bizMsg = try {
                bizChatMessageDataHelper.bizChatParser.parseBizMsgContent(item)
            } catch (_: Throwable) {
                null
            }
            val dbMsg = try {
                DbMessageMapper.toBizChatMessage(item)
            } catch (_: Throwable) {
                null
            }
            // A type 4 row with non-empty errorContent gets a notice carrying that text, and a
            // type 8 row gets a read-only notice without content. Both are flagged deleted, with
            // status 100 and the message's timestamp. Their localIds derive from the message's:
            // "abc" gives "error_abc" or "biz_conv_read_onlyabc".
            val infoMessage: ChatRoomMessage? = if (message.type == 4 && !TextUtils.isEmpty(item.errorContent)) {
                val info = ChatRoomMessage()
                info.isDeleted = true
                info.extra = "STRONG_REMIND_NOTIFICATION"
                info.content = item.errorContent
                info.localId = "error_${message.localId}"
                info.status = 100
                info.timestamp = message.timestamp
                info
            } else if (message.type == 8) {
                val info = ChatRoomMessage()
                info.isDeleted = true
                info.extra = "BIZ_CONV_READ_ONLY"
                info.localId = "biz_conv_read_only${message.localId}"
                info.status = 100
                info.timestamp = message.timestamp
                info
            } else {
                 null
            }
            // Notices are added before their message, so after the final reversal they follow it.
            infoMessage?.apply {
                messageResult.add(infoMessage)
            }
            // The blacklist notice uses the same deleted flag, status 100 and timestamp pattern,
            // with a "black_list_" prefix on the localId.
            if (message.isBlacklistCensored){
                val blacklistMessage = ChatRoomMessage()
                blacklistMessage.isDeleted = true
                blacklistMessage.extra = "BLACK_LIST"
                blacklistMessage.localId = "black_list_${message.localId}"
                blacklistMessage.status = 100
                blacklistMessage.timestamp = message.timestamp
                messageResult.add(blacklistMessage)
            }

            if (message.bizId == ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value ||
                message.bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value ||
                message.bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
            }

            messageResult.add(message)
        }

        if (messageResult.isNotEmpty()) {
            val messageWithDate = ArrayList<ChatRoomMessage>()
            var lastDate: String? = null

            // A header is inserted before each item whose non-null formatTimestamp differs from
            // the last one seen, so dates A, B, A give three headers. Its localId and timestamp
            // come from that item's timestamp.
            messageResult.indices.forEach {
                val item = messageResult[it]
                val msgDate = item.formatTimestamp
                if (msgDate != null && msgDate != lastDate) {
                    val time = item.timestamp

                    val specialMessage = SpecialMessage()
                    specialMessage.localId = "date_header_$time"
                    specialMessage.timestamp = time
                    messageWithDate.add(specialMessage)
                    lastDate = msgDate
                }
                messageWithDate.add(item)
            }
            // Reversing puts each date header after the messages of its run.
            Collections.reverse(messageWithDate)
            messageResult.clear()
            messageResult.addAll(messageWithDate)
        }

        // A non-deleted item is marked read when it is last, when the next item is deleted, or
        // when the next sender differs. For senders A, A, B the first stays unchanged and the
        // other two become read. The flag is only ever set to true here.
        messageResult.forEachIndexed { index, item ->
            val next = if (index < messageResult.lastIndex) messageResult[index + 1] else null
            if (!item.isDeleted) {
                if (next != null && !next.isDeleted) {
                    if (item.senderId != next.senderId) {
                        item.isRead = true
                    }
                } else {
                    item.isRead = true
                }
            }
        }
        // messageId, makeRequest and doPostProcess are passed through unchanged from the
        // parameters.
        return GetLocalChatMessagesInteractor.LocalChatMessagesResult(
            messageResult,
            isNewMoreMessages,
            isOldMoreMessages,
            data.messageId,
            data.makeRequest,
            data.doPostProcess
        )
    }

}
