/*
 * Each invoke calls owner.onDestroy(), then returns the ActivateFlowNavigatorModule object as the
 * initializer's result.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.ActivateFlowNavigatorModule

class ActivateFlowNavigatorModuleInitializer(val owner: SdkLifecycle) : () -> ActivateFlowNavigatorModule {
  override fun invoke(): ActivateFlowNavigatorModule {
    owner.onDestroy()
    return ActivateFlowNavigatorModule
  }
}
