/*
 * On each invoke, returns whatever owner.getModuleInfo() gives, possibly null.
 */
package com.ixbevo.basesdk

class AccountInitializer(val owner: SdkLifecycle) : () -> Any? {
  override fun invoke(): Any? {
    return owner.getModuleInfo()
  }
}
