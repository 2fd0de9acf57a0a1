/*
 * Each invoke calls owner.onCreate(), then returns the DigitalSignatureModule object as its
 * result.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.DigitalSignatureModule

class DigitalSignatureModuleInitializer(val owner: SdkLifecycle) : () -> DigitalSignatureModule {
  override fun invoke(): DigitalSignatureModule {
    owner.onCreate()
    return DigitalSignatureModule
  }
}
