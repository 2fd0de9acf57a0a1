package com.dalveren.app.dre.container

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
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

    /**
     * A card's impression event: its "ubtData" (page_type, page_section, target_type and the
     * data's viewed_objects, as TrackingDataListener reads them) is logged as one impression. A
     * payload without ubtData logs nothing.
     */
    fun trackingDREImpressionData(json: String) {
        val payload = JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject ?: return
        val ubtData = payload.getAsJsonObject("ubtData") ?: return
        val viewedObjects = ubtData.getAsJsonObject("data")?.getAsJsonArray("viewed_objects")
            ?.filter { it.isJsonObject }?.map { it.asJsonObject as JsonObject }
            ?: return
        val builder = Info.InfoBuilder.builder()
            .withPageType(JsonHelper.getStringOrEmpty(ubtData, "page_type"))
            .withPageSection(JsonHelper.getStringOrEmpty(ubtData, "page_section"))
            .withTargetType(JsonHelper.getStringOrEmpty(ubtData, "target_type"))
        UserActionV3.create(TrackingEvent(Info.impression(builder, viewedObjects))).log()
    }

    /**
     * The app's colour of a theme key (a colour resource of that name) as "#AARRGGBB", as the
     * engine's i18n provider looks strings up by name; null for an unknown key.
     */
    fun getThemeColor(key: String): String? {
        return try {
            val app = ShopeeApplication.get()
            val resId = app.resources.getIdentifier(key, "color", app.packageName)
            if (resId > 0) String.format("#%08X", app.resources.getColor(resId, app.theme)) else null
        } catch (e: Exception) {
            Logs.d(TAG, "getThemeColor failed, key=$key")
            null
        }
    }
}
