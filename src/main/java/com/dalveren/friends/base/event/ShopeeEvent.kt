/*
 * Pairs an event name and listener with whether unregisterObservers may detach it; isRegistered
 * records its current state.
 */
package com.dalveren.friends.base.event

import com.dalveren.sdk.event.EventListener2

internal data class ShopeeEvent(
  val eventName: String,
  val observer: EventListener2,
  val unregisterable: Boolean
) {
  var isRegistered: Boolean = false
}
