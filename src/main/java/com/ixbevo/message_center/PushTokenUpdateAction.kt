/*
 * Sends each new push token along with the notify type of the current push channel.
 */
package com.ixbevo.message_center

import com.dalveren.core.servicerouter.ServiceRouter

internal object PushTokenUpdateAction : (String) -> Unit {
    override fun invoke(pushToken: String) {
        val notifyType = ServiceRouter.instance.getService(PushChannelProvider::class.java)?.notifyType
        // A missing PushChannelProvider or notifyType falls back to type 0.
        PushTokenRequester.sendSetPushToken(notifyType ?: 0, pushToken)
    }
}
