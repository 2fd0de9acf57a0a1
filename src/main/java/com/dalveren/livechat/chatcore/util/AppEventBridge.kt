/*
 * Sends app events as JSON strings to the StringCallback found through ServiceRouter;
 * sendFloatingBubbleShown builds the bubble-shown event and passes it to sendAppEvent.
 */
package com.dalveren.livechat.chatcore.util

import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.chatcommon.interfaces.StringCallback
import com.dalveren.livechat.chatcore.ChatManager

object AppEventBridge {

    @JvmStatic
    fun sendFloatingBubbleShown() {
        // Nothing is sent while the chat is hidden.
        if (ChatManager.getInstance().hidden){
            return
        }
        val bubbleShownJsonData = JsonObject().apply {
            addProperty("show", 1)
        }
        val json = JsonObject().apply {
            add("data", bubbleShownJsonData)
            addProperty("type", "chatFloatingBubbleStatusUpdate")
        }
        // Sends {"data":{"show":1},"type":"chatFloatingBubbleStatusUpdate"}.
        sendAppEvent(json)
    }

    @JvmStatic
    fun sendAppEvent(data: JsonObject) {
        // With no StringCallback registered, the event goes nowhere.
        ServiceRouter.instance.getService(StringCallback::class.java)?.onResult(data.toString())
    }

}
