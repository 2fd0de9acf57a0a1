/*
 * Attaches the listed event listeners to the SDK event emitter once, and later detaches only those
 * marked unregisterable. Both methods are synchronized on the single lazy instance, and the
 * isRegistered flag makes repeat calls return early.
 */
package com.dalveren.friends.base.event

import com.dalveren.friends.base.event.observer.LoginObserver
import com.dalveren.sdk.SdkRegistry

class ShopeeEventObserver {
  private var isRegistered = false

  private val events: List<ShopeeEvent> by lazy {
    listOf(
      ShopeeEvent("notifyLoginStatus", LoginObserver.observer, false)
    )
  }

  companion object {
    val instance: ShopeeEventObserver by lazy { ShopeeEventObserver() }
  }

  @Synchronized fun registerObservers() {
    if (isRegistered) return
    // Per-event flags make a later registerObservers re-attach only events that
    // unregisterObservers cleared; the login event is not unregisterable, so it is attached just
    // once.
    events.forEach { event ->
      if (!event.isRegistered) {
        SdkRegistry.getEventEmitter().asyncStoreListener(event.eventName, event.observer)
        event.isRegistered = true
      }
    }
    isRegistered = true
  }

  @Synchronized fun unregisterObservers() {
    if (!isRegistered) return
    events.forEach { event ->
      if (event.unregisterable) {
        SdkRegistry.getEventEmitter().bridgeListener(event.eventName, event.observer)
        event.isRegistered = false
      }
    }
    isRegistered = false
  }
}
