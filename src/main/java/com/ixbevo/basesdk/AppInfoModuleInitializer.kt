/*
 * Each invoke calls owner.pause(), then returns the AppInfoModule object.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.AppInfoModule

class AppInfoModuleInitializer(val owner: SdkLifecycle) : () -> AppInfoModule {
  override fun invoke(): AppInfoModule {
    owner.pause()
    return AppInfoModule
  }
}
