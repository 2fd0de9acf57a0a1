/*
 * ChatAddon implementation that carries JavaScript chat requests into the shared chat core. The
 * main path, fetchChatData, parses a JSON request into a SendDataEntity and switches on its
 * action. The actions update the static TokenHolder and the session and polling flags of
 * ChatManager's presenter, and the outcome is wrapped as a ChatPayload holding an error flag, a
 * message and a JSON body. Token and presenter state are shared with the rest of chat core, so the
 * actions change global state instead of returning it. The other methods call onClose on a
 * registered WebCallback, finish an Activity context, or store the SDK parameter and ask a
 * TokenProvider for a token.
 */
package com.dalveren.livechat.addon.chat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixtefen.android.appkit.thread.ThreadManager
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.addon.chat.proto.ChatPayload
import com.dalveren.livechat.chatcommon.http.HttpCallback2
import com.dalveren.livechat.chatcommon.interfaces.TokenProvider
import com.dalveren.livechat.chatcommon.interfaces.web.WebCallback
import com.dalveren.livechat.chatcommon.proto.BaseProto
import com.dalveren.livechat.chatcommon.util.UiLoop
import com.dalveren.livechat.chatcore.ChatBootstrap
import com.dalveren.livechat.chatcore.ChatManager
import com.dalveren.livechat.chatcore.entity.SendDataEntity
import com.dalveren.livechat.chatcore.entity.SendDataResponseEntity
import com.dalveren.livechat.chatcore.token.TokenHolder
import com.dalveren.livechat.chatcore.token.TokenRefreshLoop
import com.dalveren.livechat.chatcore.util.toStatusSession
import com.dalveren.react.sdkv2.SdkHelper

internal class ChatAddonImpl(context: Application) : ChatAddon {

    val context: Context = context

    override fun subscribe(url: String) {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("url", url)
        }
        // ServiceRouter may have no WebCallback registered; the safe call then skips onClose.
        ServiceRouter.getService(WebCallback::class.java)?.onClose()
    }

    override fun disconnect() {
        // Only an Activity context is finished; for any other Context the method does nothing.
        context.let {
            if (it is Activity) {
                // make sure the UI loop singleton exists before leaving
                if (UiLoop.instance == null) {
                    // This is double-checked locking. The outer check skips the lock once the
                    // instance exists, and the inner check stops two threads that both saw null
                    // from each creating a UiLoop.
                    synchronized(UiLoop::class.java) {
                        if (UiLoop.instance == null) {
                            UiLoop.instance = UiLoop()
                        }
                    }
                }
                it.finish()
            }
        }
    }

    override fun sendRequest(sdkParam: String, callback: HttpCallback2) {
        // The parameter is stored only when both sdkConfig and its dataStorage are non-null, and
        // then any registered TokenProvider is asked for a token.
        ChatBootstrap.sdkConfig?.dataStorage?.put("sdkParam", sdkParam)
        val serviceRouter = ServiceRouter.getService(TokenProvider::class.java)
        serviceRouter?.getToken()
    }

    /**
     * The reply has error 1 and an empty JSON body when the request is empty, no CSAT is pending,
     * a required object is missing or an Exception is thrown inside the try. Otherwise it has
     * error 0 and the action's data.
     */
    override fun fetchChatData(request: String): ChatPayload {
        val chatManager = ChatManager.getInstance()
        // One empty JsonObject is the default body for every outcome. Only checkFeedbackHasShow
        // replaces it with real data.
        val emptyData = JsonObject()
        var sendDataResponseEntity: SendDataResponseEntity

        // Requests are handled only while csatPending is true. An empty request and a missing
        // pending CSAT give the same error reply.
        if (TextUtils.isEmpty(request) || !chatManager.csatPending) {
            sendDataResponseEntity = SendDataResponseEntity().apply {
                error = 1
                errorMessage = "chatData should be not null"
                data = emptyData
            }
        } else {
            try {
                var responseData = emptyData
                val sendDataEntity = BaseProto.fromJson(request, SendDataEntity::class.java)
                val presenter = chatManager.presenter

                // All four must be present. A null application, parse result, data field or
                // presenter gives the conversion error before any state is touched.
                if (ChatManager.application == null || sendDataEntity == null || sendDataEntity.data == null || presenter == null) {
                    sendDataResponseEntity = SendDataResponseEntity().apply {
                        error = 1
                        errorMessage = "chatData can not conversion to Entity"
                        data = emptyData
                    }
                } else {
                    // enabled is cleared for every request that passes the checks, whichever
                    // action follows, including one that matches no branch.
                    presenter.enabled = false
                    // An action that matches none of the four branches still returns error 0 with
                    // the empty body.
                    when (sendDataEntity.action) {
                        "toggleShow" -> {
                            // set token info
                            val accessToken = sendDataEntity.data.chatAccessToken
                            val accessTokenRemainTime = sendDataEntity.data.chatAccessTokenRemainTime
                            // refreshToken is overwritten even when the request carries no access
                            // token.
                            TokenHolder.refreshToken = sendDataEntity.data.tokenSuffix
                            if (accessToken != null) {
                                // Each new access token resets maxRetryCount to 3.
                                TokenHolder.maxRetryCount = 3
                                TokenHolder.accessToken = accessToken
                                if (accessTokenRemainTime != null) {
                                    // The remaining seconds become an absolute expiry in
                                    // milliseconds. For example, a remain time of 600 gives now
                                    // plus 600000 ms.
                                    TokenHolder.tokenExpireTime =
                                        System.currentTimeMillis() + accessTokenRemainTime.toInt() * 1000
                                }
                                // TokenRefreshLoop starts only if tokenValid was true. Clearing
                                // the flag first means a later request that finds it false does
                                // not start another loop.
                                if (TokenHolder.tokenValid) {
                                    TokenHolder.tokenValid = false
                                    SdkHelper.startThread(
                                        true,
                                        null,
                                        TokenRefreshLoop,
                                        30
                                    )
                                }
                            }

                            // save session
                            val session = sendDataEntity.data.toStatusSession()
                            // sessionChecked is set on every toggleShow. Polling is switched on
                            // only when the session says show, and this branch never switches it
                            // off.
                            presenter.sessionChecked = true
                            if (session.show) {
                                presenter.pollingEnabled = true
                            }
                            presenter.saveSession(session)

                            // onChatShown is posted through ThreadManager rather than called
                            // directly from this method.
                            ThreadManager.getInstance().post(Runnable {
                                chatManager.onChatShown(sendDataEntity)
                            })
                        }
                        "checkFeedbackHasShow" -> {
                            // Polling stops before chat data is built from the request's
                            // session_key. If buildChatData returns null, the reply is still error
                            // 0 with the empty body.
                            presenter.stopPolling()
                            // build chatData
                            val chatData = presenter.buildChatData(sendDataEntity.data.session_key)
                            if (chatData != null) {
                                chatData.chatAccessToken = TokenHolder.accessToken
                                // Remaining time is expiry minus now, truncated to whole seconds.
                                // An expiry 90500 ms ahead gives 90, and an expiry already past
                                // gives a negative value.
                                chatData.chatAccessTokenRemainTime = ((TokenHolder.tokenExpireTime - System.currentTimeMillis()) / 1000).toInt()
                                chatData.tokenSuffix = TokenHolder.refreshToken
                                responseData = chatData.toJsonObject()
                            }
                        }
                        "updateStatus" -> {
                            // This repeats toggleShow's token handling, then saves the session
                            // without setting sessionChecked or enabling polling.
                            TokenHolder.refreshToken = sendDataEntity.data.tokenSuffix
                            val accessToken = sendDataEntity.data.chatAccessToken
                            val accessTokenRemainTime = sendDataEntity.data.chatAccessTokenRemainTime
                            if (accessToken != null) {
                                TokenHolder.maxRetryCount = 3
                                TokenHolder.accessToken = accessToken
                                if (accessTokenRemainTime != null) {
                                    TokenHolder.tokenExpireTime =
                                        System.currentTimeMillis() + accessTokenRemainTime.toInt() * 1000
                                }
                                if (TokenHolder.tokenValid) {
                                    TokenHolder.tokenValid = false
                                    SdkHelper.startThread(
                                        true,
                                        null,
                                        TokenRefreshLoop,
                                        30
                                    )
                                }
                            }

                            if (sendDataEntity.data != null) {
                                presenter.saveSession(sendDataEntity.data.toStatusSession())
                            }
                        }
                        "showFeedbackView" -> {
                            if (sendDataEntity.data != null) {
                                // Stores the request data on ChatManager, marks CSAT ready and
                                // hands the session to updatePoolingDomain. No token fields are
                                // read in this branch.
                                chatManager.chatData = sendDataEntity.data
                                chatManager.csatReady = true
                                presenter.updatePoolingDomain(sendDataEntity.data.toStatusSession())
                            }
                        }
                    }
                    // This point is reached for every parsed request whose prerequisites were
                    // present, whatever the action did.
                    sendDataResponseEntity = SendDataResponseEntity().apply {
                        error = 0
                        errorMessage = ""
                        data = responseData
                    }
                }
            } catch (e: Exception) {
                // Any Exception from parsing or from an action gives the conversion error. State
                // changed before the throw stays changed.
                sendDataResponseEntity = SendDataResponseEntity().apply {
                    error = 1
                    errorMessage = "chatData can not conversion to Entity"
                    data = emptyData
                }
            }
        }

        // The entity maps onto the payload field by field: error to error, errorMessage to msg,
        // and data to body.
        return ChatPayload().apply {
            error = sendDataResponseEntity.error
            msg = sendDataResponseEntity.errorMessage
            body = sendDataResponseEntity.data
        }
    }
}
