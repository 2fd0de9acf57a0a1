/*
 * Each invoke calls owner.stop() first, then returns the CcmsConfigModule object.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.CcmsConfigModule

class CcmsConfigModuleInitializer(val owner: SdkLifecycle) : () -> CcmsConfigModule {
  override fun invoke(): CcmsConfigModule {
    owner.stop()
    return CcmsConfigModule
  }
}
