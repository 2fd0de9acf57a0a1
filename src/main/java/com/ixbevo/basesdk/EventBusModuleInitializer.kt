/*
 * Each invoke calls owner.onReset(), then returns the EventBusModule object.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.EventBusModule

class EventBusModuleInitializer(val owner: SdkLifecycle) : () -> EventBusModule {
  override fun invoke(): EventBusModule {
    owner.onReset()
    return EventBusModule
  }
}
