/*
 * Handles a feedback-click event from a DRE container, whose arguments are a page id and a JSON
 * string. It decodes the JSON and looks up the card message registered for this container under
 * the decoded ref. The method returns null on every path, and any throwable is caught.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.data.viewmodel.chat.ChatDREMessage
import com.dalveren.app.ui.chat.model.FeedBackClickData
import com.dalveren.chat.sdk.dre.DreCardDataProvider
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

internal class OnFeedBackClickListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            // Fewer than two arguments ends the call early, after a debug log.
            if (args.size < 2) {
                Logs.d("DREChatCardManager", "onFeedBackClickListener params size=${args.size}")
                return null
            }

            // Safe casts give null instead of throwing when an argument is not a String.
            val pageId: String? = args[0] as? String
            val data: String? = args[1] as? String
            if (DRELogger.isLogEnable) {
                Logs.d("DREChatCardManager", "onFeedBackClickListener pageId=$pageId, data=$data")
            }

            val clickData = DREChatCardManager.gson.fromJson(data, FeedBackClickData::class.java)
            // Messages are looked up first per container and then by the ref from the click data;
            // either level missing yields null.
            val chatMessage = DREChatCardManager.chatMsgMap[container]
                    ?.let { it[clickData.ref] as DreCardDataProvider? }

            // A null result or any other provider type fails this check, is logged, and returns.
            if (chatMessage !is ChatDREMessage) {
                Logs.d("DREChatCardManager", "onFeedBackClickListener chatMessage=$chatMessage, failed")
                return null
            }
        } catch (e: Throwable) {
            i.g("DREChatCardManager", "EVENT_FEED_BACK_CLICK failed", e, arrayOf<Any?>(), e)
        }
        return null
    }
}
