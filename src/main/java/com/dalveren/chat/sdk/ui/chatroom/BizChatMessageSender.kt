package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.domain.interactor.ResendBizChatMessageInteractor
import com.dalveren.chat.sdk.domain.interactor.SendImageBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.SendTextBizChatInteractor
import com.dalveren.chat.sdk.domain.model.BizChatMessage

class BizChatMessageSender(
    private val mSendTextBizChatInteractor: SendTextBizChatInteractor,
    private val mSendImageBizChatInteractor: SendImageBizChatInteractor,
    mResendBizChatMessageInteractor: ResendBizChatMessageInteractor
) {
    var referenceId: String? = null
    var messageType: Int = 0

    /**
     * -1 means unset. Both bizId and convId must be assigned before any send.
     */
    var bizId: Int = -1
    var convId: Long = -1

    suspend fun sendTextMessage(
        text: String
    ): Result<BizChatMessage?> {
        // If either id is unset, this returns a failure without calling the interactor.
        if (bizId == -1 || convId == -1L) {
            return Result.failure(IllegalArgumentException("bizId, convId invalid"))
        }
        return mSendTextBizChatInteractor.execute(
            SendTextBizChatInteractor.Data(
                bizId = bizId,
                businessId = messageType,
                text = text,
                referenceId = referenceId,
                conversationId = convId
            )
        )
    }

    suspend fun sendImage(
        paths: List<String>
    ): Result<MutableList<BizChatMessage>?> {
        // This is the same unset-id guard as for text, so an image send fails early.
        if (bizId == -1 || convId == -1L) {
            return Result.failure(IllegalArgumentException("bizId, convId invalid"))
        }
        return mSendImageBizChatInteractor.execute(
            SendImageBizChatInteractor.SendImageBizChatMessageParams(
                bizId = bizId,
                conversationId = convId,
                paths = paths,
                referenceId = referenceId,
                businessId = messageType
            )
        )
    }
}
