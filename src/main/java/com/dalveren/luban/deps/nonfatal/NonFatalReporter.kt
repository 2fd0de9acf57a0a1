package com.dalveren.luban.deps.nonfatal

import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

object NonFatalReporter {
    @JvmStatic
    fun reportNonFatal(e: Throwable) {
        // SpearStore is tried first and its errors count as not found. Once AppContext is
        // initialized, a module missing from SpearRegistry throws instead of being skipped.
        val api: NonFatalModuleApi? = try {
            SpearStore.findSpear(NonFatalModuleApi::class.java)
        } catch (_: Throwable) {
            null
        } ?: if (AppContext.isInitialized) {
            // fail fast when the module is requested before it was registered
            SpearRegistry.spearMap[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                ?: throw RuntimeException(
                    "get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                )
        } else {
            // Before AppContext is initialized, lookup errors are swallowed.
            try {
                SpearRegistry.spearMap[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
            } catch (_: Throwable) {
                null
            }
        }
        // A null api drops the report without any error.
        api?.report(e)
    }
}
