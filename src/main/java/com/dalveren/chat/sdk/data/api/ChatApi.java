/*
 * Declares the chat backend calls in the Kotlin suspend-function calling convention: each method
 * takes an optional request object plus a Continuation and returns Object, which is either the
 * finished value or the coroutine suspension marker. Most continuations are typed to a
 * kotlin.Result wrapping a specific response class, so success and failure both come back as a
 * value rather than as a thrown exception. An implementation is built by ChatServiceFactory when
 * its id is 0.
 */
package com.dalveren.chat.sdk.data.api;

import com.dalveren.chat.sdk.data.api.request.BatchGetSPXDeliveryCardActionRequest;
import com.dalveren.chat.sdk.data.api.request.BatchGetSPXDeliveryCardActionResponse;
import com.dalveren.chat.sdk.data.api.request.ChatClearResult;
import com.dalveren.chat.sdk.data.api.request.ChatEmptyResult;
import com.dalveren.chat.sdk.data.api.request.ChatFeedbackSubmissionRequest;
import com.dalveren.chat.sdk.data.api.request.ChatSearchRequest;
import com.dalveren.chat.sdk.data.api.request.ChatSearchResponse;
import com.dalveren.chat.sdk.data.api.request.ConvMsgStatusRequest;
import com.dalveren.chat.sdk.data.api.request.GetBannerInfoRequest;
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsRequest;
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsResponse;
import com.dalveren.chat.sdk.data.api.request.GetOrderBannerInfoRequest;
import com.dalveren.chat.sdk.data.api.request.GetOrderParcelTrackingInfoRequest;
import com.dalveren.chat.sdk.data.api.request.GetProductBannerInfoRequest;
import com.dalveren.chat.sdk.data.api.request.MarkChatAsReadRequest;
import com.dalveren.chat.sdk.data.api.request.MarkChatAsUnreadRequest;
import com.dalveren.chat.sdk.data.api.response.BaseResponse2;
import com.dalveren.chat.sdk.data.api.response.GetBannerInfoResponse;
import com.dalveren.chat.sdk.data.api.response.GetOrderBannerInfoResponse;
import com.dalveren.chat.sdk.data.api.response.GetOrderParcelTrackingInfoResponse;
import com.dalveren.chat.sdk.data.api.response.GetProductBannerInfoResponse;
import com.dalveren.chat.sdk.data.api.response.RequestResponse;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ChatApi {
    /**
     * getChatConfig and getChatSettings take no request, and their continuations are raw, so the
     * interface does not fix their result type.
     */
    Object getChatConfig(@NotNull Continuation frameworkQuelle);

    Object getChatSettings(@NotNull Continuation frameworkQuelle);

    /**
     * The response type is GetBizConvByIdsResponse, which sits in the request package like its
     * request.
     */
    Object getConversationByIds(@NotNull GetBizConvByIdsRequest getBizConversationByIdRequest, @NotNull Continuation<? super Result<GetBizConvByIdsResponse>> frameworkQuelle);

    Object getConvMsgStatus(@NotNull ConvMsgStatusRequest convMsgStatusRequest, @NotNull Continuation<? super Result<RequestResponse>> frameworkQuelle);

    /**
     * markChatAsRead resolves to ChatEmptyResult, while markChatAsUnread below resolves to
     * ChatClearResult; both are BaseResponse2 subclasses built with 0.
     */
    Object markChatAsRead(@NotNull MarkChatAsReadRequest markChatAsReadRequest, @NotNull Continuation<? super Result<ChatEmptyResult>> frameworkQuelle);

    Object markChatAsUnread(@NotNull MarkChatAsUnreadRequest markChatAsUnreadRequest, @NotNull Continuation<? super Result<ChatClearResult>> frameworkQuelle);

    Object getBannerInfo(@NotNull GetBannerInfoRequest request, @NotNull Continuation<? super Result<GetBannerInfoResponse>> continuation);

    Object getProductBannerInfo(@NotNull GetProductBannerInfoRequest request, @NotNull Continuation<? super Result<GetProductBannerInfoResponse>> continuation);

    Object getOrderBannerInfo(@NotNull GetOrderBannerInfoRequest request, @NotNull Continuation<? super Result<GetOrderBannerInfoResponse>> continuation);

    Object getOrderParcelTrackingInfo(@NotNull GetOrderParcelTrackingInfoRequest request, @NotNull Continuation<? super Result<GetOrderParcelTrackingInfoResponse>> continuation);

    Object search(@NotNull ChatSearchRequest request, @NotNull Continuation<? super Result<ChatSearchResponse>> continuation);

    /**
     * The wildcard lets an implementation deliver any BaseResponse2 subclass, so callers can rely
     * only on the base type.
     */
    Object submitTranslationFeedback(@NotNull ChatFeedbackSubmissionRequest request, @NotNull Continuation<? super Result<? extends BaseResponse2>> continuation);

    /**
     * getChatDetail sends a BatchGetSPXDeliveryCardActionRequest and resolves to the matching
     * batch response, whatever its name suggests.
     */
    Object getChatDetail(@NotNull BatchGetSPXDeliveryCardActionRequest request, @NotNull Continuation<? super Result<BatchGetSPXDeliveryCardActionResponse>> continuation);
}
