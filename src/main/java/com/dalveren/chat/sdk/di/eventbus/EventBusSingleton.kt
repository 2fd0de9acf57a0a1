package com.dalveren.chat.sdk.di.eventbus

import com.ixtefen.andriod.appkit.eventbus.EventBusRegistry
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler

object EventBusSingleton {

    val instance: EventBusRegistry
        get() {
            // Locks on the registry class so that concurrent first calls create only one shared
            // registry.
            synchronized(EventBusRegistry::class.java) {
                if (EventBusRegistry.instance == null) {
                    EventBusRegistry.instance = EventBusRegistry()
                }
            }
            return EventBusRegistry.instance
        }

    /**
     * Registers handler for the events posted under name on the network bus, where the chat SDK
     * posts them.
     */
    fun register(name: String, handler: EventBusHandler) {
        EventBus.register(name, handler)
    }

    fun unregister(name: String, handler: EventBusHandler) {
        EventBus.unregister(name, handler)
    }
}
