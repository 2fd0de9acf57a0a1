/*
 * Supplier that hands out the TrackingEventReporter it was built with as a ChatEventListener. Each
 * invoke returns that same object.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.ChatEventListener
import com.dalveren.livechat.impl.TrackingEventReporter as ChatEventListenerImpl

class ChatServiceGetter(serviceInterface: ChatEventListenerImpl) : Function0<ChatEventListener> {

    private val serviceInterface: ChatEventListener = serviceInterface

    override fun invoke(): ChatEventListener {
        return serviceInterface
    }
}
