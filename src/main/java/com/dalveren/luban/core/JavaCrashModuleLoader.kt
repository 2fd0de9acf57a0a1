/*
 * Supplies the JavaCrashModuleApi. Registration with the module class name and the
 * NoOpJavaCrashModuleApi constructor comes first, then SpearStore is queried. A null answer is
 * replaced by a new NoOpJavaCrashModuleApi, so invoke never returns null.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.javacrash.NoOpJavaCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearStore

internal object JavaCrashModuleLoader : Function0<JavaCrashModuleApi> {
  override fun invoke(): JavaCrashModuleApi {
    ServiceRegistrar.register(
      JavaCrashModuleApi::class.java,
      "com.dalveren.luban.module.javacrash.business.JavaCrashModule",
      ::NoOpJavaCrashModuleApi
    )
    // The lookup runs after registration and uses the same interface class that was passed to
    // register.
    val spear = SpearStore.resolve(JavaCrashModuleApi::class.java)
    if (spear != null) {
      if (LLog.isDebug) {
        LLog.d("SpearHelper", "[fetchSpear] register com.dalveren.luban.module.javacrash.business.JavaCrashModule")
      }
      return spear
    }
    // Registration produced nothing, hand out the no-op implementation
    LLog.w("SpearHelper", "[fetchSpear] empty after register, return noop")
    return NoOpJavaCrashModuleApi()
  }
}
