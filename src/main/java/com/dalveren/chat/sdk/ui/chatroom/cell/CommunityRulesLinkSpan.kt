/*
 * A clickable text span that, when tapped, posts an empty BusEvent named
 * CHAT_SDK_ON_BIZ_CHAT_COMMUNITY_RULES on the UI event bus.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.view.View
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.dalveren.app.util.BaseClickableSpan

class CommunityRulesLinkSpan : BaseClickableSpan(1) {
    override fun onClick(widget: View) {
        val event = BusEvent()
        EventBus.sendEvent("CHAT_SDK_ON_BIZ_CHAT_COMMUNITY_RULES", event, EventBus.BusType.UI_BUS)
    }
}
