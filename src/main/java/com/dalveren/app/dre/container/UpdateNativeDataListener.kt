/*
 * Applies native-side data updates requested by a card. The payload is parsed into
 * DREUpdateNativeData, and when its eventType equals the ordinal of UpdateType.UPDATE_REPLY,
 * updateReplyData receives this container, the ref and the data. Other event types do nothing, and
 * thrown errors are caught.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.ui.chat.model.DREUpdateNativeData
import com.dalveren.app.ui.chat.model.UpdateType
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

class UpdateNativeDataListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2){
                Logs.d("DREChatCardManager", "addUpdateNativeDataListener params size=${args.size}")
                return null
            }
            val pageId = args[0] as? String
            val data = args[1] as? String
            if (DRELogger.isLogEnable){
                Logs.d("DREChatCardManager", "addUpdateNativeDataListener pageId=$pageId, data=$data")
            }
            val nativeData = DREChatCardManager.gson.fromJson(data, DREUpdateNativeData::class.java)
            val eventTypeValue = nativeData.eventType
            when (eventTypeValue) {
                // Matching is by ordinal, so reordering UpdateType's constants changes which
                // numeric eventType triggers a reply update.
                UpdateType.UPDATE_REPLY.ordinal -> {
                    // A null ref returns null from call itself, skipping the update.
                    DREChatCardManager.updateReplyData(container, nativeData.ref ?: return null, nativeData.data)
                }
                else -> {

                }
            }
        } catch (t: Throwable) {
            i.g("DREChatCardManager", "EVENT_UPDATE_NATIVE_DATA is failed", t, arrayOf<Any?>(), t)
        }
        return null
    }
}
