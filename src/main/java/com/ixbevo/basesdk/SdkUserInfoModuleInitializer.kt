/*
 * Each invoke calls owner.init(), then returns the shared SdkUserInfoModule.instance.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.SdkUserInfoModule

class SdkUserInfoModuleInitializer(val owner: SdkLifecycle) : () -> SdkUserInfoModule {
  override fun invoke(): SdkUserInfoModule {
    owner.init()
    return SdkUserInfoModule.instance
  }
}
