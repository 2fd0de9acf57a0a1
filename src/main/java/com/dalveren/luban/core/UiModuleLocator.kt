/*
 * Locates the UIModuleApi through SpearStore and, failing that, through the factory in
 * SpearRegistry.FACTORIES, which is invoked again on every call that reaches it.
 */
package com.dalveren.luban.core

import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal object UiModuleLocator : Function0<UIModuleApi?> {
  // Falls back to the registered factory; a missing module is fatal only while the flag is set
  override fun invoke(): UIModuleApi? =
    runCatching { SpearStore.resolve(UIModuleApi::class.java) }.getOrNull() ?: when {
      // With the flag set, a failed fallback throws instead of returning null, so callers see null
      // only while that flag is unset.
      AppContext.isInitialized -> {
        SpearRegistry.FACTORIES[UIModuleApi::class.java]?.invoke() as? UIModuleApi
          ?: throw RuntimeException("get ${UIModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      }

      else -> runCatching {
        SpearRegistry.FACTORIES[UIModuleApi::class.java]?.invoke() as? UIModuleApi
      }.getOrNull()
    }
}
