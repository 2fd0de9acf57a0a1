/*
 * Posts the same empty CHAT_SDK_ON_BIZ_CHAT_HELP_CENTRE event as HelpCentreLinkSpan, so listeners
 * cannot tell which span was tapped.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.view.View
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.dalveren.app.util.BaseClickableSpan

class HelpCentreLinkSpanAlt : BaseClickableSpan(1) {
    override fun onClick(widget: View) {
        val event = BusEvent()
        EventBus.sendEvent("CHAT_SDK_ON_BIZ_CHAT_HELP_CENTRE", event, EventBus.BusType.UI_BUS)
    }
}
