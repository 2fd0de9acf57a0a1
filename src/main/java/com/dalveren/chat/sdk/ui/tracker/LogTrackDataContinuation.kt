/*
 * Groups the track items by their pageType and pageSection pair and visits each distinct pair
 * once, splitting it into its two parts; an empty list visits nothing.
 */
package com.dalveren.chat.sdk.ui.tracker

import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.sdk.modules.chat.ChatTrackItem

fun logTrackData(messages: List<ChatTrackItem>, tracker: ChatImpressionTracker) {
    messages.groupBy { it.pageType to it.pageSection }.forEach { (id, _) ->
        val (pageType, pageSection) = id
        val bizIds = ChatSdkHelper.enabledBizIds
    }
}
