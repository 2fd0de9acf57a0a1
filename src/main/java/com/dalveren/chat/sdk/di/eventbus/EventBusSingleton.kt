package com.dalveren.chat.sdk.di.eventbus

import com.ixtefen.andriod.appkit.eventbus.EventBusRegistry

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
}
