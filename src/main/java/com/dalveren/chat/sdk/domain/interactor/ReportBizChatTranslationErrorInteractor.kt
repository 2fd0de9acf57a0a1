/*
 * Submits feedback on a message's translation to the chat API and turns the outcome into a message
 * fetch request for that same message id. The convenience execute packs its arguments into Params
 * and hands them to the inherited execute, which returns a Result. onExecute builds the request
 * from string ids, a fixed feedback type and source, and a reference that carries store and buyer
 * ids only when chat info is present and the food merchant flag is on.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.BizCommonReference
import com.dalveren.chat.sdk.data.api.request.ChatFeedbackSubmissionRequest
import com.dalveren.chat.sdk.data.api.request.FoodMerchantBuyerReference
import com.dalveren.chat.sdk.data.api.response.BaseResponse2
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import kotlinx.coroutines.CoroutineDispatcher

class ReportBizChatTranslationErrorInteractor(
    private val bizChatApi: ChatApi,
    ioDispatcher: CoroutineDispatcher,
) : BaseCoroutineInteractor<ReportBizChatTranslationErrorInteractor.Params, MessageFetchRequest>(
    ioDispatcher
) {
    suspend fun execute(
        messageId: Long,
        bizId: Int,
        conversationId: Long,
        bizChatInfo: BizChatInfo?
    ): Result<MessageFetchRequest> =
        execute(Params(messageId, bizId, conversationId, bizChatInfo))

    class Params(
        val messageId: Long,
        val bizId: Int,
        val conversationId: Long,
        val chatInfo: BizChatInfo?,
    ) : Params2(false)

    override suspend fun onExecute(params: Params): MessageFetchRequest {
        // Ids are sent as decimal strings, so message id 123L becomes "123"; feedback type and
        // source are always 1.
        val refId = params.messageId.toString()
        val conversationId = params.conversationId.toString()
        val feedbackType = 1
        val source = 1
        val bizId = params.bizId;

        // build the reference
        var reference = BizCommonReference(null)
        val chatInfo = params.chatInfo;
        if (null == chatInfo) {
            ChatSdkHelper.enabledBizIds
        } else {
            // attach the food merchant buyer reference only when it is enabled
            if (ChatSdkHelper.isFoodMerchantChatEnabled()) {
                // Store id comes from bizUserId and buyer id from the chat info's user id, both as
                // strings; otherwise the reference keeps a null payload.
                val storeId = chatInfo.bizUserId.toString()
                val buyerId = chatInfo.shopeeUserId.toString()
                reference =
                    BizCommonReference(FoodMerchantBuyerReference(storeId, buyerId))
            }
        }
        val request = ChatFeedbackSubmissionRequest(
            refId, conversationId, feedbackType, source, bizId, reference
        )
        // getOrNull turns a failed call into null, so a transport failure and a non-success
        // response both reach the FetchNewer branch.
        val response: BaseResponse2? = bizChatApi.submitTranslationFeedback(request).getOrNull()
        return if (response != null && response.isSuccess) {
            MessageFetchRequest.FetchOlder(params.messageId)
        } else MessageFetchRequest.FetchNewer(params.messageId);
    }
}
