/*
 * Each invoke calls owner.resume(), then returns the CronetInterceptorModule object as its result.
 */
package com.ixbevo.basesdk

import com.dalnezo.spp.module.CronetInterceptorModule

class SppModuleInitializer(val owner: SdkLifecycle) : () -> CronetInterceptorModule {
  override fun invoke(): CronetInterceptorModule {
    owner.resume()
    return CronetInterceptorModule
  }
}
