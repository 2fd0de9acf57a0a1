package com.dalveren.app.dre.container

import com.dalveren.app.ui.chat.model.DREChatBotData
import com.dalveren.app.ui.image.MediaData
import com.dalveren.leego.dre.base.log.Logs

/**
 * What the chat page does for its cards' business events.
 */
object DREBizBehaviors {

    private const val TAG = "DREChatCardManager"

    /**
     * A chat-bot event of a card: eventType BROWSER_IMAGE_TYPE opens the image browser with the
     * media list that dataJsonStr holds; other types are ignored.
     */
    fun handleChatBotClick(container: DREContainer, data: DREChatBotData) {
        when (data.eventType) {
            DREChatBotData.BROWSER_IMAGE_TYPE -> {
                val mediaList = DREChatCardManager.gson.fromJson<ArrayList<MediaData>>(
                    data.dataJsonStr, MediaListTypeToken().type
                )
                if (mediaList == null) {
                    Logs.d(TAG, "handleChatBotClick no media, ref=${data.ref}")
                    return
                }
                DREChatCardManager.browserImage(container, mediaList)
            }
            else -> {}
        }
    }
}
