/*
 * Registers the device's push token with the gateway. sendSetPushToken drops empty tokens and
 * otherwise builds a POST request whose callback runs on the gateway's reply. A successful reply
 * marks the token as sent through PushTokenState; a failed one is only logged, with no retry here.
 */
package com.ixbevo.message_center

import android.text.TextUtils
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.message_center.model.MessageModel
import com.ixbevo.message_center.model.NotifyInfo
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import push.token.PushTokenState

object PushTokenRequester {
    private const val MESSAGE_LOG_TAG = "Message - MessageCommonManager"

    fun sendSetPushToken(notifyType: Int, pushToken: String) {
        Logger2.logError(
            MESSAGE_LOG_TAG,
            "[sendSetPushToken] 请求 setPushToken, token = $pushToken"
        )

        // The token is logged before this check, so empty tokens still leave a log line but never
        // reach the network.
        if (!TextUtils.isEmpty(pushToken))
            requestSetPushToken(notifyType, pushToken)
    }

    private fun requestSetPushToken(notifyType: Int, pushToken: String) {
        val callback: GatewayCallback<Any> = object : GatewayCallback<Any> {
            override fun onError(code: Int, errorMsg: String?, detail: String?) {
                Logger2.logError(
                    MESSAGE_LOG_TAG,
                    "[sendSetPushToken] 设置PushToken失败 code = $code, errorMsg = $errorMsg"
                )
            }

            override fun onSuccess(messageModel: Any?) {
                messageModel as MessageModel
                // Runs only on success, so a failed request leaves the token unmarked.
                PushTokenState.markTokenSent()

                Logger2.logError(
                    MESSAGE_LOG_TAG,
                    "[sendSetPushToken] 设置PushToken成功"
                )
            }
        }

        // The body pairs the notify type with the token, and every request carries the guest-mode
        // header.
        val request = GatewayRequest.Builder<Any>()
            .body(NotifyInfo(notifyType, pushToken))
            .setHeaders(mapOf("guest-mode" to "1"))
            .method("POST")
            .path("/message/v2/pushtoken/set")
            .responseClass(MessageModel::class.java)
            .build()
        GatewayDispatcher.getInstance().send(callback, request)
    }
}
