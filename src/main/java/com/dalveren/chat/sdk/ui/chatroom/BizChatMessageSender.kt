/*
 * Sends text and image messages for one conversation, using the ids and type stored on the
 * instance. Callers must set bizId and convId first. While either one still holds -1, both send
 * methods return a failed Result with IllegalArgumentException and call no interactor. referenceId
 * and messageType go with every message.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.domain.interactor.PNToggleInteractor
import com.dalveren.chat.sdk.domain.interactor.SendMessageReadInteractor
import com.dalveren.chat.sdk.domain.interactor.SendTextMessageInteractor
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage

class BizChatMessageSender(
    private val mSendTextBizChatInteractor: SendTextMessageInteractor,
    private val mSendImageBizChatInteractor: SendMessageReadInteractor,
    mResendBizChatMessageInteractor: PNToggleInteractor
) {
    /**
     * Passed as orderId for text and as the fourth parameter for images; it may stay null.
     */
    var referenceId: String? = null
    var messageType: Int = 0

    /**
     * -1 means unset; both ids must be changed before any send can get through.
     */
    var bizId: Int = -1
    var convId: Long = -1

    suspend fun sendTextMessage(
        text: String
    ): Result<ChatRoomMessage?> {
        if (bizId == -1 || convId == -1L) {
            return Result.failure(IllegalArgumentException("bizId, convId invalid"))
        }
        return mSendTextBizChatInteractor.execute(
            SendTextMessageInteractor.Data(
                bizId = bizId,
                msgType = messageType,
                content = text,
                orderId = referenceId,
                convId = convId
            )
        )
    }

    suspend fun sendImage(
        paths: List<String>
    ): Result<MutableList<ChatRoomMessage>?> {
        if (bizId == -1 || convId == -1L) {
            return Result.failure(IllegalArgumentException("bizId, convId invalid"))
        }
        // map casts only a success value; a failure result passes through unchanged.
        return mSendImageBizChatInteractor.execute(
            SendMessageReadInteractor.MessageReadParams(
                bizId,
                convId,
                paths,
                referenceId,
                messageType
            )
        ).map { it as MutableList<ChatRoomMessage>? }
    }
}
