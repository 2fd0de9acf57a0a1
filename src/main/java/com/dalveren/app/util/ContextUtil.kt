package com.dalveren.app.util

import android.content.Context
import android.content.ContextWrapper

object ContextUtil {

    /**
     * The context at the bottom of [context]'s wrappers (for an application or activity, the
     * system's own context implementation): each ContextWrapper is opened until a context that
     * wraps nothing is reached.
     */
    @JvmStatic
    fun unwrapContext(context: Context): Context {
        var current = context
        while (current is ContextWrapper) {
            val base = current.baseContext ?: break
            current = base
        }
        return current
    }
}
