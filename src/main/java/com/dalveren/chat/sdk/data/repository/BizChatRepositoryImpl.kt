/*
 * Keeps locally stored business-chat conversations and participants in step with the server.
 * loadMessages fetches one conversation through sendBizChatInfoApi, merges the reply into the
 * stored BizChatEntity and ChatParticipantEntity, saves both, and maps them into a BizChatInfo.
 * getMessage builds the same model from the stores alone, and updateMessageStatus rewrites ids on
 * the stored entity. deleteMessages registers BizIdsRequest objects with requestManager and sends
 * them through networkManager.
 */
package com.dalveren.chat.sdk.data.repository

import com.chinanetcenter.wcs.android.entity.c
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.api.request.BizConvInfoOption
import com.dalveren.chat.sdk.data.api.request.BizIdsRequest
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsRequest
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsResponse
import com.dalveren.chat.sdk.data.api.request.GetBizConvInfo
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity
import com.dalveren.chat.sdk.data.mapper.ChatRoomMapper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.GroupStore
import com.dalveren.chat.sdk.di.ChatComponentHolder
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import kotlinx.coroutines.runInterruptible

class BizChatRepositoryImpl(
    private val bizChatParticipantStore: GroupStore,
    private val bizChatStore: ConversationStore,
    private val bizChatBadgeStore: BizChatBadgeStore,
    private val bizIds: Set<Int>,
    private val requestManager: com.dalveren.chat.sdk.data.api.RequestManager,
    private val networkManager: com.dalveren.chat.sdk.ChatRequestSender,
    private val bizChatApi: ChatApi,
    private val bizChatProvider: BizChatCallback
) : MessageRepository {

    override suspend fun deleteMessages() {
        // runInterruptible runs the blocking calls in this block so that cancelling the calling
        // coroutine interrupts the thread.
        runInterruptible {
            // The SPX logistics chat is requested on its own, the other biz ids together
            val tempSpxBizIds: MutableList<Int> = mutableListOf()
            // The single-id request is added to requestManager before networkManager sends it, the
            // same order used for the second request.
            if (bizIds.contains(ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value)) {
                bizChatBadgeStore.getSpxMaxLastReceivedMsgId()
                tempSpxBizIds.add(ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value)
                val request = BizIdsRequest(tempSpxBizIds)
                requestManager.addRequest(request)
                networkManager.send(request)
            }
            // All remaining ids go into one request; if bizIds held only the SPX id, this request
            // carries an empty list and is still sent.
            val list: MutableList<Int> = mutableListOf()
            bizIds
                .filter { it != ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value }
                .toCollection(list)
            if (ChatSdkHelper.isFoodMerchantChatEnabled()) {
                bizChatBadgeStore.getMaxLastReceivedMsgIdByGroup(0)
            } else {
                bizChatBadgeStore.getMaxLastReceivedMsgId()
            }
            val request = BizIdsRequest(list)
            requestManager.addRequest(request)
            networkManager.send(request)
        }
    }

    override suspend fun loadMessages(
        bizId: Int,
        convId: Long
    ): BizChatInfo? {
        // A failed call, a non-success reply, no conversations, or no bizConvInfoData each end in
        // null before anything is stored.
        val response = sendBizChatInfoApi(bizId, convId).getOrNull()
        if (response?.isSuccess != true) {
            return null
        }
        val info = response.data?.conversations?.firstOrNull()
        if (info == null) {
            return null
        }
        val data = info.bizConvInfoData ?: return null
        // A participant not yet stored starts empty; convId and bizId are set on it either way, so
        // the saved record carries this call's ids.
        val participant = bizChatParticipantStore.getGroup(convId) ?: ChatParticipantEntity()
        participant.setConvId(convId)
        participant.setBizId(bizId)
        if (data.bizId != null) {
            bizChatProvider.onReady()
        }
        when {
            // With food merchant chat enabled, the participant is filled from shopeeUserInfo, with
            // missing fields becoming empty strings, -1 or false; without shopeeUserInfo it is
            // left unchanged.
            ChatSdkHelper.isFoodMerchantChatEnabled() -> {
                val fb = data.bizConvInfoContent?.bizConvInfo
                fb?.shopeeUserInfo?.let {
                    participant.markShopeeUser()
                    participant.participantId = fb?.userId ?: -1L
                    participant.name = it.name ?: ""
                    participant.phone = it.phoneNumber ?: ""
                    participant.avatar = it.avatarUrl ?: ""
                    participant.isDisabled = fb?.oppositeUserInfo?.isDisabled ?: false
                }
            }
            else -> {
                // Here the participant changes only when oppositeUserId, oppositeUserInfo, its
                // name and avatarUrl are all present; if any is null, the stored values stay.
                data.bizConvInfoContent?.bizConvInfo?.let { fb ->
                    fb.oppositeUserId?.let { bizUserId ->
                        fb.oppositeUserInfo?.let { bizUser ->
                            bizUser.name?.let { name ->
                                bizUser.avatarUrl?.let { avatar ->
                                    participant.participantId = bizUserId
                                    participant.name = name
                                    participant.avatar = avatar
                                    participant.phone = bizUser.phoneNumber
                                    participant.setDeleted(bizUser.isDeleted ?: false)
                                    participant.isDisabled = bizUser.isDisabled ?: false
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reusing the stored entity lets the last message ids and the user ids, which are only set
        // conditionally below, keep their saved values.
        val entity = bizChatStore.getConversation(convId) ?: BizChatEntity()
        entity.bizId = info.bizId ?: 0
        entity.convId = info.conversationId?.toLong() ?: 0L
        val lastMessageId = (info.lastMessageId?.toLongOrNull() ?: 0L)
        // lastMessageTime is treated as seconds, and a missing or unparsable value becomes 0.
        val lastMessageTime = (info.lastMessageTime?.toIntOrNull() ?: 0)
        // Values longer than 14 characters are cut to their first 13 digits; unparsable ones count as 0
        val lastClearTime = info.lastClearTime?.let {
            try {
                // For example, "1234567890123456" (16 characters) becomes 1234567890123, which is
                // then compared with lastMessageTime * 1000 below.
                if (it.length > 14) it.substring(0, 13).toLong() else it.toLong()
            } catch (e: Exception) {
                0L
            }
        } ?: 0L
        // The last message only moves forward: it must be newer than the clear time and no older
        // in time or id than what is stored, e.g. time 1234567891 gives 1234567891000 >
        // 1234567890123.
        if (lastMessageTime * 1000L > lastClearTime &&
            (lastMessageTime >= entity.lastMsgTime) && (lastMessageId >= entity.lastMsgId)
        ) {
            entity.lastMsgId = lastMessageId
            entity.lastMsgTime = lastMessageTime
        }
        entity.isReadOnly = info.readOnly ?: false
        entity.lastClearTime = lastClearTime
        entity.userId = (info.userId?.toLongOrNull() ?: 0L)
        entity.lastReadMsgId = (info.lastReadMessageId?.toLongOrNull() ?: 0L)
        entity.createTime = (info.createTime?.toLongOrNull() ?: 0L)
        entity.updateTime = (info.updateTime?.toLongOrNull() ?: 0L)
        entity.unreadCount = info.unreadCount ?: 0
        entity.pinned = info.pinned ?: false
        entity.isMute = info.mute ?: false
        entity.lastStartTimestamp = (info.startMsgTimestamp?.toIntOrNull() ?: 0)
        entity.msgDuration = info.msgDuration ?: 0
        // shopeeUserId and bizUserId change only when the reply has bizConvInfo; otherwise the
        // stored ids remain.
        info.bizConvInfoData?.bizConvInfoContent?.bizConvInfo?.let { fb ->
            entity.shopeeUserId = fb.userId ?: 0L
            entity.bizUserId = fb.oppositeUserId ?: 0L
        }
        entity.oppositeLastReadMsgId = info.oppositeLastReadMsgId ?: 0L
        // Delivered is raised to at least read; for example, delivered 5 and read 8 store 8.
        entity.oppositeLastDeliverMsgId =
            kotlin.math.max(info.oppositeLastDeliverMsgId ?: 0L, entity.oppositeLastReadMsgId)
        entity.setStickToTop(info.stickOnTop)
        entity.userRole = info.userRole ?: 0
        entity.oppositeUserRole = info.oppositeUserRole ?: 0
        entity.level = info.level ?: 0
        ChatComponentHolder.getInstance().chatComponent.getChatConfig()
        val isMute = entity.isMute
        // This must run after isReadOnly, bizId, msgDuration and lastStartTimestamp are set, since
        // getExpiryCutoff reads all four from the entity.
        val expiryCutoff = entity.getExpiryCutoff()
        val readOnlyConfig = BizChatInfo.ReadOnlyConfigFactory.create(entity, participant)
        // Both records are saved before mapping, so later getMessage and updateMessageStatus calls
        // read this merge.
        bizChatStore.saveConversation(entity)
        bizChatParticipantStore.saveGroup(participant)
        val orderId = data.bizConvInfoContent?.bizConvInfo?.orderId
        // orderId comes only from the reply and is not stored, which is why getMessage passes
        // null.
        return ChatRoomMapper.toChatRoomModel(entity, participant, isMute, expiryCutoff, readOnlyConfig, orderId)
    }

    /**
     * Builds the model from the local stores with no network call; a missing entity gives isMute
     * false and cutoff 0, and either record may be passed on as null.
     */
    override fun getMessage(convId: Long): BizChatInfo {
        val entity = getMessageEntity(convId)
        val participant = bizChatParticipantStore.getGroup(convId)
        val isMute = entity?.isMute ?: false
        val expiryCutoff = entity?.getExpiryCutoff() ?: 0
        val readOnlyConfig = BizChatInfo.ReadOnlyConfigFactory.create(entity, participant)
        return ChatRoomMapper.toChatRoomModel(entity, participant, isMute, expiryCutoff, readOnlyConfig, null)
    }

    override fun updateMessageStatus(
        convId: Long,
        oppositeLastReadMsgId: Long,
        oppositeLastDeliverMsgId: Long
    ) {
        // Does nothing when no entity is stored; otherwise both ids are overwritten as given,
        // without the max of delivered and read applied in loadMessages, and then saved.
        val entity = getMessageEntity(convId)
        entity?.apply {
            this.oppositeLastReadMsgId = oppositeLastReadMsgId
            this.oppositeLastDeliverMsgId = oppositeLastDeliverMsgId
            bizChatStore.saveConversation(this)
        }
    }

    private suspend fun sendBizChatInfoApi(bizId: Int, convId: Long): kotlin.Result<GetBizConvByIdsResponse> {
        // A throwing onReady is logged and ignored, so the request is still built and sent.
        kotlin.runCatching {
            bizChatProvider.onReady()
        }.onFailure {
            AppLogger.d(it)
        }
        val option = BizConvInfoOption().apply {
            createOptionForBizId(bizId)
        }
        val listBizConvInfo: List<GetBizConvInfo> = listOf(
            GetBizConvInfo(bizId, listOf(convId.toString()))
        )
        ChatSdkHelper.isFoodMerchantChatEnabled()
        val request = GetBizConvByIdsRequest(listBizConvInfo, option)
        return bizChatApi.getConversationByIds(request)
    }

    /**
     * Reads only the local store; null means no conversation is saved under convId.
     */
    override fun getMessageEntity(convId: Long): BizChatEntity? = bizChatStore.getConversation(convId)
}
