/*
 * Receives data sent from JS through a DRE container as a page id and a JSON string. It decodes
 * the JSON into event data and passes it to the callback registered for the container's host
 * context.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.dre.model.JSEventData
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

internal class RegisterSendDataToNative(private val dreContainer: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            // At least two arguments are needed; otherwise it logs and returns null.
            if (args.size < 2) {
                Logs.d("DREChatCardManager", "addSendDataToNative params size=${args.size}")
                return null
            }

            val pageId: String? = args[0] as? String
            val data: String? = args[1] as? String
            if (DRELogger.isLogEnable) {
                Logs.d("DREChatCardManager", "addSendDataToNative pageId=$pageId, data=$data")
            }

            val jsEventData = DREChatCardManager.gson.fromJson(data, JSEventData::class.java)
            // Callbacks are keyed by the host context, so several containers sharing a context
            // reach the same callback.
            val callback = DREChatCardManager.jsDataCallback[dreContainer.getHostContext()]
            // A missing callback is only logged; the safe call below then does nothing.
            if (callback == null) {
                Logs.d("DREChatCardManager", "addSendDataToNative pageId=$pageId, data=$data, callback is null, dreContainer=$dreContainer")
            }
            callback?.onSendDataToNative(jsEventData)
        } catch (e: Throwable) {
            AppLogger.d(e)
            i.g("DRECSafeUtils", e.message.toString(), e, arrayOf<Any?>(), e)
        }
        return null
    }
}
