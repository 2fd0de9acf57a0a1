/*
 * RecyclerView for the chat message list that, while the owner has flagged the keyboard as shown,
 * posts a hide-panel event on the UI event bus when a touch begins.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus

class ChatRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var keyboardShown: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (keyboardShown && ev.action == MotionEvent.ACTION_DOWN) {
            EventBus.post("CHAT_SDK_ON_HIDE_CHAT_PANEL", BusEvent(), EventBus.BusType.UI_BUS)
        }
        // The event is a side effect only; returning the superclass result keeps scrolling and
        // child taps working as usual.
        return super.onInterceptTouchEvent(ev)
    }
}
