/*
 * Keeps one process-wide Context for code that has none of its own. The first read of context
 * resolves it by reflection and caches the result, and the setter can replace it at any time.
 */
package com.dalveren.friends.bizcommon

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import com.dalveren.sz.log.SZLogger

@SuppressLint("StaticFieldLeak")
object ContextHolder {
    private val TAG = "ContextHolder"
    private lateinit var baseContext: Context
    var context: Context
        get() {
            // Whatever getApplicationContext returns is cached here, even the empty fallback
            // wrapper. A failed lookup is therefore never retried, and only the setter can replace
            // it.
            if (!::baseContext.isInitialized) {
                baseContext = getApplicationContext()
            }
            return baseContext
        }
        set(context) {
            baseContext = context
        }

    // Falls back to ActivityThread's application, then to an empty wrapper
    private fun getApplicationContext(): Context {
        return try {
            val getApplication = Class.forName("com.dalveren.app.application.x1")
                .getMethod("getApplication")

            getApplication.isAccessible = true
            // The method is invoked with a null receiver, so getApplication must be static on that
            // class. Any failure, including a failed cast, drops to the ActivityThread path.
            getApplication.invoke(null) as Context
        } catch (e: Throwable) {
            try {
                SZLogger.info("$TAG| Try to get ActivityThread's context")
                val clazz = Class.forName("android.app.ActivityThread")
                val currentActivityThread = clazz.getMethod("currentActivityThread")
                currentActivityThread.isAccessible = true
                val getApplication = clazz.getMethod("getApplication")
                getApplication.isAccessible = true
                getApplication.invoke(currentActivityThread.invoke(null)) as Context
            } catch (e: Throwable) {
                SZLogger.logException(
                    e,
                    "$TAG getApplicationContext has failed",
                    false,
                    false,
                    false,
                    System.currentTimeMillis() % 100 == 0L
                )
                ContextWrapper(null)
            }
        }
    }
}
