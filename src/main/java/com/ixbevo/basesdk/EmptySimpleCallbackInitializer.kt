/*
 * Each invoke calls owner.start(), then returns a newly built EmptySimpleCallback.
 */
package com.ixbevo.basesdk

import com.ixbevo.basesdk.module.EmptySimpleCallback

class EmptySimpleCallbackInitializer(val owner: SdkLifecycle) : () -> Any {
  override fun invoke(): EmptySimpleCallback {
    owner.start()
    return EmptySimpleCallback();
  }
}
