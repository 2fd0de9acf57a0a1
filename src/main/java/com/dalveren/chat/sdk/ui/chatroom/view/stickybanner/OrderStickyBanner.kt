/*
 * Sticky banner for order data that holds a listener for chat SDK events.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner

import android.content.Context
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.stickybanner.model.GenericOrderBanner

class OrderStickyBanner(context: Context) :
    StickyBanner<GenericOrderBanner>(context) {

    companion object {
        const val viewType: Int = 0
    }

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var chatSdkCallback : ChatListener
}
