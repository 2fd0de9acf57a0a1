/*
 * Marks messages by their distance from high-scam-level messages and saves the changes. Messages
 * at least 10 positions from the nearest high-level one, or all messages when none is high, get
 * scamOption set in place if not already flagged. The marked entities are then grouped by bizId
 * and written through MessageStore.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import kotlinx.coroutines.CoroutineDispatcher

class ProcessScamDataInteractor(
    dispatcher: CoroutineDispatcher,
    private val messageStore: MessageStore,
    bizChatParser: BizChatParser
) :
    BaseCoroutineInteractor<ProcessScamDataInteractor.ProcessScamData, Unit>(dispatcher) {
    override suspend fun onExecute(params: ProcessScamData) {

        val msgList = params.msgList
        val scamMessages = ArrayList<ChatMessageEntity>()
        val error = ArrayList<ChatMessageEntity>()
        val enabledBizIds = ChatSdkHelper.enabledBizIds
        // Index of the last message with a high scam level
        var startAt = -1
        msgList.forEachIndexed { index1, msg1 ->
            if (msg1.isScamLevelHigh) {
                startAt = index1
            }
        }

        // index0 is only set by a high-level message, and none exists here, so the guard never
        // skips a message.
        if (startAt == -1) {
            var index0 = -1
            msgList.forEachIndexed { index, msg ->
                if (!((index0 == -1) || (index0 - index >= 10))) {
                    return@forEachIndexed
                }

                if (msg.isScamLevelHigh) {
                    index0 = index
                    return@forEachIndexed
                }
                if (!msg.isScamFlagSet) {
                    updateMessageState(msg)
                    scamMessages.add(msg)
                    if (msg.isScamLevelHigh) index0 = index
                }
            }
        } else {
            // Messages at least 10 positions away from the last high-level one get flagged
            var index0 = startAt
            // In this backward pass index0 is the nearest high-level message at or after i. With a
            // single high-level message at 15, indices 5 down to 0 are marked and 6 to 14 are left
            // alone.
            for (i in startAt downTo 0) {
                val msg = msgList[i]
                if (index0 - i >= 10) {
                    if (!msg.isScamFlagSet) {
                        updateMessageState(msg)
                        scamMessages.add(msg)
                    }
                    if (msg.isScamLevelHigh) {
                        index0 = i
                    }
                } else if (msg.isScamLevelHigh) {
                    index0 = i
                }
            }

            val size = msgList.size
            index0 = startAt
            // In this forward pass from the last high-level message, none follows it, so index0
            // stays at startAt. With startAt 15 and 30 messages, only indices 25 to 29 are marked.
            for (i in startAt until size) {
                val msg = msgList[i]
                if (i - index0 >= 10) {
                    if (!msg.isScamFlagSet) {
                        updateMessageState(msg)
                        scamMessages.add(msg)
                    }
                    if (msg.isScamLevelHigh) {
                        index0 = i
                    }
                } else if (msg.isScamLevelHigh) {
                    index0 = i
                }
            }
        }

        // LinkedHashMap keeps bizIds in the order their first marked message appeared, which sets
        // the order of the store calls below.
        val bizMessages: MutableMap<Int, ArrayList<ChatMessageEntity>> = LinkedHashMap()
        for (msg in scamMessages) {
            bizMessages.getOrPut(msg.bizId) {
                arrayListOf()
            }.add(msg)
        }

        for (e in bizMessages) {
            if (e.value.isNotEmpty()) {
                messageStore.updateMessages(
                    e.value
                )
            }
        }
    }

    data class ProcessScamData(
        val msgList: ArrayList<ChatMessageEntity>,
        val hasMore: Boolean
    ) : BaseCoroutineInteractor.Params2(true)

    companion object {
        /**
         * Changes the passed entity itself, so the same objects collected in scamMessages carry
         * the new scamOption when saved: 3 for an anti-scam safety warning, otherwise 1.
         */
        private fun updateMessageState(message: ChatMessageEntity) {
            val enabledBizIds = ChatSdkHelper.enabledBizIds
            if (message.isAntiScamSafetyWarning) {
                message.scamOption = 3
            } else {
                message.scamOption = 1
            }

        }
    }
}
