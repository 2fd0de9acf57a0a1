package com.ixbevo.notification.channel

import com.google.firebase.messaging.FirebaseMessaging
import com.ixbevo.message_center.PushChannelProvider

/**
 * The service factory RegionDiffApi registers for [PushChannelProvider]: the push channel is
 * Firebase Cloud Messaging, whose token the message center sends to the server.
 */
object ChannelProviderFactory : () -> Any {
    override fun invoke(): Any = FcmChannelProvider

    /** The FCM push channel: available when the messaging SDK gives a token. */
    object FcmChannelProvider : PushChannelProvider {
        /** The server's channel type for FCM tokens. */
        const val NOTIFY_TYPE_FCM = 1

        override fun checkPushChannelAvailable(): Boolean =
            runCatching { FirebaseMessaging.getInstance() }.isSuccess

        override fun getToken(callback: (String) -> Unit) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                if (!token.isNullOrEmpty()) callback(token)
            }
        }

        override fun resetToken() {
            FirebaseMessaging.getInstance().deleteToken()
        }

        override fun getNotifyType(): Int = NOTIFY_TYPE_FCM
    }
}
