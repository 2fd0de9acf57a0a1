/*
 * Lets JS subscribe to and unsubscribe from events by forwarding each call to the injected
 * EventSubscriptionImplementation. Both methods first parse params as a SubscribeEventsRequest.
 * They then resolve the promise with null on success or reject it with any caught exception.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.event

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.react.sdkv2.bridge.protocol.SubscribeEventsRequest
import com.dalveren.react.sdkv2.util.JsonUtil2

@ReactModule(name = EventSubscriberModule.NAME)
class EventSubscriberModule(
    reactContext: ReactApplicationContext,
    private val implementation: EventSubscriptionImplementation
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "GAEventSubscriber"
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun subscribe(params: String, promise: Promise) {
        // If params is malformed, fromJson throws before the implementation is called, and the
        // catch below rejects the promise with the exception.
        try {
            val request: SubscribeEventsRequest = JsonUtil2.GSON.fromJson(params, SubscribeEventsRequest::class.java)
            // An exception thrown here skips the resolve and reaches the catch.
            implementation.subscribe()
            // Success carries no payload, so JS receives null.
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun unsubscribe(params: String, promise: Promise) {
        // As in subscribe, a parse failure rejects before unsubscribe runs, and an exception from
        // unsubscribe itself is also rejected.
        try {
            val request: SubscribeEventsRequest = JsonUtil2.GSON.fromJson(params, SubscribeEventsRequest::class.java)
            implementation.unsubscribe()
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
