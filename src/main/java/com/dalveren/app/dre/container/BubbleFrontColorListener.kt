/*
 * Handles a container event that recolors a native view. The string payload is parsed into
 * BubbleFrontColorData, and its ref and nested nid locate a rendered node in this container. That
 * node's native view is then tinted with the nested color. A short argument list or any thrown
 * error ends the call, which returns null on every path.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.ui.chat.model.BubbleFrontColorData
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

class BubbleFrontColorListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2){
                Logs.d("DREChatCardManager", "addBubbleFrontColorListener params size=${args.size}")
                return null
            }
            val pageId = args[0] as? String
            val data = args[1] as? String
            if (DRELogger.isLogEnable) {
                Logs.d("DREChatCardManager", "addBubbleFrontColorListener pageId=$pageId, data=$data")
            }
            // A null data string makes Gson return null, so reading updateData.ref throws and
            // lands in the catch.
            val updateData = DREChatCardManager.gson.fromJson(data, BubbleFrontColorData::class.java)
            val view =
                DREChatCardManager.findViewByUniqueId(
                    container,
                    updateData.ref,
                    updateData.data?.nid
                )?.nativeView
            DREChatCardManager.applyTint(view, updateData.data?.color)
        } catch (t: Throwable) {
            i.g("DREChatCardManager",
                "EVENT_UPDATE_BUBBLE_FRONT_COLOR is failed",
                t, arrayOf<Any?>(), t)
        }
        return null
    }
}
