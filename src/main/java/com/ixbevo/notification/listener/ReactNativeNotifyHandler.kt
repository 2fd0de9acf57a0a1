/*
 * Turns an incoming push message into a JSON payload and stores it in the session store under the
 * message's task name. Any exception while building or storing it is logged and swallowed, so a
 * bad message never propagates to the caller.
 */
package com.ixbevo.notification.listener

import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.SessionStore
import com.google.gson.JsonObject
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.message.MessageReceiver
import com.ixbevo.merge_common.services.message.PushMessage

class ReactNativeNotifyHandler : MessageReceiver {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the single handler is created once, on first
         * access to value.
         */
        val lazyInstance = lazy { ReactNativeNotifyHandler() }
    }

    override fun onReceive(message: PushMessage) {
        try {
            val params = JsonObject()
            val dataJson = JsonObject().apply {
                addProperty("noticode", message.notiCode)
                addProperty("task_name", message.taskName)
                addProperty("custom_data", message.content)
            }
            // The data field holds the inner object serialized as a string, so a reader must parse
            // it a second time.
            params.addProperty("data", dataJson.toString())

            Logger2.info(
                "ReactNativeNotifyHandler",
                "[onMessageReceive] send message to rn ---> didReceiveServerEvent $params"
            )

            // If no SessionStore is registered, the safe call skips storing and the message is
            // lost without an error.
            ServiceRouter.getService(SessionStore::class.java)?.putData(message.taskName, params)
        } catch (e: Exception) {
            Logger2.error("ReactNativeNotifyHandler", "[onMessageReceive]  ERROR!!", e)
        }
    }
}
