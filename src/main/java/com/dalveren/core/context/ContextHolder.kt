package com.dalveren.core.context

/**
 * Owner of the core contexts of a process (see [ContextGuard]); [createContext] makes the
 * [BaseContext] that a module passes to the core libraries, with an empty config.
 */
class ContextHolder {

    companion object {
        @JvmStatic
        fun createContext(id: String, name: String): BaseContext {
            return BaseContext(id, name, HashMap())
        }
    }
}
