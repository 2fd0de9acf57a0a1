/*
 * Returns owner.module, or a new DefaultSdkModule when that is null.
 */
package com.ixbevo.basesdk

import com.ixbevo.basesdk.module.DefaultSdkModule

class SdkModuleInitializer(val owner: SdkLifecycle) : () -> Any {
  override fun invoke(): Any {
    return owner.module ?: DefaultSdkModule()
  }
}
