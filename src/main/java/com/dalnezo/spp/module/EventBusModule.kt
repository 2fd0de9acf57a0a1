/*
 * Keeps at most one listener per key and registers each one with the SDK event emitter.
 * Subscribing again to a key first passes the old listener to bridgeListener and then stores the
 * new one. dispatchEvent does the same with the stored listener and forgets the key, so
 * dispatching again does nothing until the key is subscribed again.
 */
package com.dalnezo.spp.module

import com.google.gson.JsonObject
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.JsonEventListener
import com.ixbevo.basesdk.module.EventBridge

object EventBusModule : EventBridge {

    private val eventObservers = HashMap<String, JsonEventListener>()

    override fun subscribe(key: String, observer: (JsonObject) -> Unit) {
        if (eventObservers[key] != null) {
            SdkRegistry.getEventEmitter().bridgeListener(
                key,
                eventObservers[key],
            )
        }
        val eventListener = EventObserverAdapter(observer)
        eventObservers[key] = eventListener
        SdkRegistry.getEventEmitter().asyncStoreListener(key, eventListener)
    }

    override fun dispatchEvent(key: String) {
        if (eventObservers[key] != null) {
            SdkRegistry.getEventEmitter().bridgeListener(
                key,
                eventObservers[key],
            )
            eventObservers.remove(key)
        }
    }

    /**
     * Wraps the Kotlin lambda so it can be registered as a JsonEventListener, and forwards each
     * JSON payload to it.
     */
    private class EventObserverAdapter(private val observer: (JsonObject) -> Unit) : JsonEventListener() {
        override fun handleJson(json: JsonObject) {
            observer(json)
        }
    }

}
