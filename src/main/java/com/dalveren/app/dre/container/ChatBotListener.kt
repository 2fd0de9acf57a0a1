/*
 * Handles chat-bot events from a container by parsing the string payload into DREChatBotData and
 * dispatching on its eventType. Only type 2 does anything: its dataJsonStr is parsed as a media
 * list and handed to browserImage for this container. Every other type is ignored, thrown errors
 * are caught, and the call returns null.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.ui.chat.model.DREChatBotData
import com.dalveren.app.ui.image.MediaData
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

class ChatBotListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2){
                Logs.d("DREChatCardManager", "addChatBotListener params size=${args.size}")
                return null
            }
            val pageId = args[0] as? String
            val data = args[1] as? String
            if (DRELogger.isLogEnable) {
                Logs.d("DREChatCardManager", "addChatBotListener pageId=$pageId, data=$data")
            }
            val eventData = DREChatCardManager.gson.fromJson(data, DREChatBotData::class.java)
            val eventTypeValue = eventData.eventType
            when (eventTypeValue) {
                // open the media browser with the given media list
                2 -> {
                    // MediaListTypeToken carries the full ArrayList<MediaData> type, so Gson can
                    // build MediaData elements despite generic type erasure.
                    val type = MediaListTypeToken().type
                    val mediaList =
                        DREChatCardManager.gson.fromJson<ArrayList<MediaData>>(eventData.dataJsonStr, type)
                    DREChatCardManager.browserImage(container, mediaList)
                }
                else -> {}
            }
        } catch (t: Throwable) {
            i.g("DREChatCardManager", "EVENT_CHAT_BOT is failed", t, arrayOf<Any?>(), t)
        }
        return null
    }
}
