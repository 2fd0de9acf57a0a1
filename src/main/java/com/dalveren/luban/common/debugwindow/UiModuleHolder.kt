/*
 * Resolves the UI module once, on first access, from the registry and caches the result, which can
 * be null in release builds.
 */
package com.dalveren.luban.common.debugwindow

import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

internal object UiModuleHolder {
    @JvmStatic val uiModule: UIModuleApi? by synchronizedLazy {
        // Falls back to the registered factory when the module has not been deployed yet
        (try {
            SpearRegistry.get(UIModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }) ?: if (AppContext.isDebuggable) {
            SpearRegistry.FACTORIES[UIModuleApi::class.java]?.invoke() as? UIModuleApi
                ?: throw RuntimeException("get ${UIModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
            try {
                SpearRegistry.FACTORIES[UIModuleApi::class.java]?.invoke() as? UIModuleApi
            } catch (e: Throwable) {
                null
            }
        }
    }
}
