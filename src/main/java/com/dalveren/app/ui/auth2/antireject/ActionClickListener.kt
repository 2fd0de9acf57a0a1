/*
 * Handles a click by its type code, casting target and kind to whatever each branch expects. Type
 * 0 passes the anti-reject activity and a string to d1.f. Type 1 forwards the card's message to
 * its detail callback when both exist. Any other type fires the shortcut view's listener.
 */
package com.dalveren.app.ui.auth2.antireject

import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.google.android.play.core.assetpacks.d1
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.PayInAdvanceCardView
import com.dalveren.chat.sdk.ui.chatroom.view.ChatShortcutView

class ActionClickListener(val target: KeyEvent.Callback, val kind:Any, val type:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 ->{
                val activity=target as AntiRejectActivity
                val url=kind as String
                d1.f(activity,url)
            }
            1-> {
                val cardView=target as PayInAdvanceCardView
                val context=kind as Context
                cardView.getMessage()?.let {
                    cardView.getCallback()?.onDetailClick(context,it)
                }
            }

            else ->
            (target as ChatShortcutView).shortcutListener?.onShortcutClicked()
        }
    }
}
