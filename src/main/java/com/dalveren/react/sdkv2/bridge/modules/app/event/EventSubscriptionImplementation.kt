package com.dalveren.react.sdkv2.bridge.modules.app.event

/**
 * The host's side of GAEventSubscriber: starts and stops sending the subscribed events to
 * JavaScript.
 */
interface EventSubscriptionImplementation {
    fun subscribe()

    fun unsubscribe()
}
