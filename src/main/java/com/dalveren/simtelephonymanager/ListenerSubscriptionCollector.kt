/*
 * Overrides listener registration to use the executor overload, and keeps the parent's once-only
 * flag.
 */
package com.dalveren.simtelephonymanager

import android.content.Context

/**
 * Registers the subscription listener on the shared executor.
 */
class ListenerSubscriptionCollector(context: Context) : SubscriptionCompatCollector(context) {
  override fun registerSubscriptionListener(): Boolean {
    return if (listenerRegistered2) {
      true
    } else {
      // A throw leaves the flag false, so a later call tries again; after a success, repeat calls
      // return true at once.
      listenerRegistered2 = try {
        subscriptionManager.addOnSubscriptionsChangedListener(executor, listenerLazy)
        true
      } catch (e: Throwable) {
        false
      }
      listenerRegistered2
    }
  }
}
