/*
 * Runs a context-menu action chosen inside a rendered card. The payload is parsed into
 * ExecuteEventData, and its ref selects the message provider registered for this container in
 * chatMsgMap. That provider's menu execute data is cleared, and for ChatRoomMessage providers the
 * option mapped from key is performed with the host context. A missing provider, an unknown key or
 * any thrown error ends the call, and it returns null in every case.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.ui.chat.model.ExecuteEventData
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.CopyTextOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.GoToLinkOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.ResendOption
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

class ExecuteEventListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2){
                Logs.d("DREChatCardManager", "addExecuteEventListener params size=${args.size}")
                return null
            }
            val pageId = args[0] as? String
            val data = args[1] as? String
            if (DRELogger.isLogEnable){
                Logs.d("DREChatCardManager", "addExecuteEventListener pageId=$pageId, data=$data")
            }
            val executeEventData = DREChatCardManager.gson.fromJson(data, ExecuteEventData::class.java)
            // The lookup has two levels, first by this container and then by the card's ref, so a
            // ref registered under another container is not found.
            val dataProvider = DREChatCardManager.chatMsgMap[container]?.get(executeEventData.ref)
            if (dataProvider == null) {
                Logs.d(
                    "DREChatCardManager",
                    "EVENT_EXECUTE_EVENT failed, chatMessage is not found,pageId=$pageId, data=$data "
                )
                return null
            }
            val menuJsonStr = executeEventData.data ?: ""
            dataProvider.setMenuExecuteData(null)
            // This takes the first declared ContextMenuSource constant; the LONG_PRESS_ON_BUBBLE
            // fallback applies only if the enum has no constants.
            val source = ContextMenuController.ContextMenuSource.values()
                .firstOrNull() ?: ContextMenuController.ContextMenuSource.LONG_PRESS_ON_BUBBLE
            // Providers that are not ChatRoomMessage stop here, after their menu data was cleared.
            val chatMessage = dataProvider as? ChatRoomMessage
            if (chatMessage != null){
                // Key 1 maps to CopyTextOption, 3 to GoToLinkOption and 4 to ResendOption. Key 2
                // or any other value yields null, so no option is performed.
                val actions = mapOf(
                    1 to CopyTextOption(),
                        3 to GoToLinkOption(),
                        4 to ResendOption())
                val action = actions[executeEventData.key]
                action?.perform(chatMessage, container.hostContext, source)
            }
        } catch (t: Throwable) {
            i.g("DREChatCardManager", "EVENT_EXECUTE_MENU failed", t, arrayOf<Any?>(), t)
        }
        return null
    }
}
