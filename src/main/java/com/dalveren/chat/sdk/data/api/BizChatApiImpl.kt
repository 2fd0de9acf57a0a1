/*
 * Sends each chat API call as a POST to a named endpoint and decodes the JSON text that comes back
 * into a typed response with the injected Gson. Every method takes the same path: a blocking block
 * runs inside runInterruptible, its string result goes to gson.fromJson for the method's response
 * class, and the outcome is wrapped in a Result. Most methods build that block with
 * PostRequestAction from this instance, an endpoint name and the request object. search builds its
 * own block, which serializes the request and calls the sender directly. Any Exception raised
 * while sending or parsing is returned as Result.failure rather than thrown, so callers must check
 * the Result.
 */
package com.dalveren.chat.sdk.data.api

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.HttpMethod
import com.dalveren.chat.sdk.RequestBody2
import com.dalveren.chat.sdk.data.api.request.BatchGetSPXDeliveryCardActionRequest
import com.dalveren.chat.sdk.data.api.request.BatchGetSPXDeliveryCardActionResponse
import com.dalveren.chat.sdk.data.api.request.ChatClearResult
import com.dalveren.chat.sdk.data.api.request.ChatEmptyResult
import com.dalveren.chat.sdk.data.api.request.ChatFeedbackSubmissionRequest
import com.dalveren.chat.sdk.data.api.request.ChatSearchRequest
import com.dalveren.chat.sdk.data.api.request.ChatSearchResponse
import com.dalveren.chat.sdk.data.api.request.ConvMsgStatusRequest
import com.dalveren.chat.sdk.data.api.request.GetBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsRequest
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsResponse
import com.dalveren.chat.sdk.data.api.request.GetOrderBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.GetOrderParcelTrackingInfoRequest
import com.dalveren.chat.sdk.data.api.request.GetProductBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.MarkChatAsReadRequest
import com.dalveren.chat.sdk.data.api.request.MarkChatAsUnreadRequest
import com.dalveren.chat.sdk.data.api.response.BaseResponse2
import com.dalveren.chat.sdk.data.api.response.GetBannerInfoResponse
import com.dalveren.chat.sdk.data.api.response.GetOrderBannerInfoResponse
import com.dalveren.chat.sdk.data.api.response.GetOrderParcelTrackingInfoResponse
import com.dalveren.chat.sdk.data.api.response.GetProductBannerInfoResponse
import com.dalveren.chat.sdk.data.api.response.RequestResponse
import kotlinx.coroutines.runInterruptible

/**
 * Keeps no mutable state beyond its constructor values, so one instance can serve every call. gson
 * decodes every response and, in search, also encodes the request.
 */
class BizChatApiImpl(
    val gson: Gson,
    val networkManager: ChatRequestSender,
) : ChatApi {

    /**
     * Joined to an endpoint name with a slash, so "api/v4/chat" and "chat_msg_search" give
     * "api/v4/chat/chat_msg_search".
     */
    val apiPath = "api/v4/chat"

    /**
     * Passes null as the request, so the action is built with no payload object. If the calling
     * coroutine is cancelled, runInterruptible interrupts the blocking send. Because the catch
     * takes any Exception, that cancellation is also returned as Result.failure instead of
     * propagating.
     */
    override suspend fun getChatConfig(): Result<BaseResponse2> = try {
        val response = runInterruptible(block = PostRequestAction(this, "report_pn_toggle", null))
        Result.success(gson.fromJson(response, BaseResponse2::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Same shape as getChatConfig: the endpoint is "on_messages_received", the request is null and
     * the reply is decoded as BaseResponse2.
     */
    override suspend fun getChatSettings(): Result<BaseResponse2> = try {
        val response = runInterruptible(block = PostRequestAction(this, "on_messages_received", null))
        Result.success(gson.fromJson(response, BaseResponse2::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The request object goes to PostRequestAction unchanged. If the reply is malformed JSON, Gson
     * throws, and the catch turns that into Result.failure.
     */
    override suspend fun markChatAsRead(request: MarkChatAsReadRequest): Result<ChatEmptyResult> = try {
        val response = runInterruptible(block = PostRequestAction(this, "read_conversation", request))
        Result.success(gson.fromJson(response, ChatEmptyResult::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Decodes into ChatClearResult, not ChatEmptyResult as markChatAsRead does, so the two calls
     * return different types.
     */
    override suspend fun markChatAsUnread(request: MarkChatAsUnreadRequest): Result<ChatClearResult> = try {
        val response = runInterruptible(block = PostRequestAction(this, "unread_conversation", request))
        Result.success(gson.fromJson(response, ChatClearResult::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Builds its block inline instead of using PostRequestAction. With no context given,
     * runInterruptible runs the serialization and the send on the caller's current thread.
     */
    override suspend fun search(request: ChatSearchRequest): Result<ChatSearchResponse> = try {
        val response = runInterruptible {
            // Gson turns the request into JSON text, which is sent as a JsonBody with
            // HttpMethod.POST.
            val bodyString = gson.toJson(request)
            // An exception thrown by networkManager.request leaves the block and reaches the catch
            // below as Result.failure.
            networkManager.request(
                "$apiPath/chat_msg_search",
                HttpMethod.POST,
                RequestBody2.JsonBody(bodyString)
            )
            // The request's result is not used; an empty string is parsed below.
            ""
        }
        Result.success(gson.fromJson(response, ChatSearchResponse::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Posts to "get_product_banner_info" and decodes the reply as GetProductBannerInfoResponse.
     */
    override suspend fun getProductBannerInfo(request: GetProductBannerInfoRequest): Result<GetProductBannerInfoResponse> = try {
        val response = runInterruptible(block = PostRequestAction(this, "get_product_banner_info", request))
        Result.success(gson.fromJson(response, GetProductBannerInfoResponse::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun getOrderBannerInfo(request: GetOrderBannerInfoRequest): Result<GetOrderBannerInfoResponse> = try {
        val response = runInterruptible(block = PostRequestAction(this, "get_order_banner_info", request))
        Result.success(gson.fromJson(response, GetOrderBannerInfoResponse::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Written with a block body and return try instead of an expression body, but it follows the
     * same send, decode and wrap steps as the methods above.
     */
    override suspend fun getOrderParcelTrackingInfo(request: GetOrderParcelTrackingInfoRequest): Result<GetOrderParcelTrackingInfoResponse> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "get_order_parcel_tracking_info", request))
            Result.success(gson.fromJson(response, GetOrderParcelTrackingInfoResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts to "get_banner_info" and decodes the reply as GetBannerInfoResponse.
     */
    override suspend fun getBannerInfo(request: GetBannerInfoRequest): Result<GetBannerInfoResponse> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "get_banner_info", request))
            Result.success(gson.fromJson(response, GetBannerInfoResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Decodes the reply as the general RequestResponse type rather than a dedicated response
     * class.
     */
    override suspend fun getConvMsgStatus(request: ConvMsgStatusRequest): Result<RequestResponse> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "get_conv_msg_status", request))
            Result.success(gson.fromJson(response, RequestResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts the delivery card request to "batch_get_spx_delivery_card_action" and decodes a
     * BatchGetSPXDeliveryCardActionResponse.
     */
    override suspend fun getChatDetail(
        request: BatchGetSPXDeliveryCardActionRequest,
    ): Result<BatchGetSPXDeliveryCardActionResponse> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "batch_get_spx_delivery_card_action", request))
            Result.success(gson.fromJson(response, BatchGetSPXDeliveryCardActionResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts the ids request to "get_conversation_list_by_ids", and the reply is decoded into
     * GetBizConvByIdsResponse.
     */
    override suspend fun getConversationByIds(request: GetBizConvByIdsRequest): Result<GetBizConvByIdsResponse> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "get_conversation_list_by_ids", request))
            Result.success(gson.fromJson(response, GetBizConvByIdsResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the feedback to "submit_translation_feedback" and decodes only the shared
     * BaseResponse2 shape back.
     */
    override suspend fun submitTranslationFeedback(
        request: ChatFeedbackSubmissionRequest,
    ): Result<BaseResponse2> {
        return try {
            val response = runInterruptible(block = PostRequestAction(this, "submit_translation_feedback", request))
            Result.success(gson.fromJson(response, BaseResponse2::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
