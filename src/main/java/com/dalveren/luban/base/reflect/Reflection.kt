package com.dalveren.luban.base.reflect

import android.content.Context
import android.os.Build
import java.lang.reflect.Method

/**
 * Lifts the hidden-API restriction (Android 9 and later) for this process, so the monitors can
 * read framework internals such as Choreographer's frame info and ActivityThread's handler. The
 * VMRuntime methods are looked up through reflection on Class itself, whose calls the runtime
 * treats as coming from the framework.
 */
object Reflection {

    /**
     * Returns 0 when access is open (always below Android 9), -1 when the exemption could not be
     * set; a failure leaves hidden-API lookups as restricted as before.
     */
    @JvmStatic
    fun unseal(context: Context?): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0
        }
        return try {
            val forName = Class::class.java.getDeclaredMethod("forName", String::class.java)
            val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                "getDeclaredMethod",
                String::class.java,
                arrayOf<Class<*>>()::class.java
            )
            val vmRuntimeClass = forName.invoke(null, "dalvik.system.VMRuntime") as Class<*>
            val getRuntime = getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null) as Method
            val setHiddenApiExemptions = getDeclaredMethod.invoke(
                vmRuntimeClass,
                "setHiddenApiExemptions",
                arrayOf<Class<*>>(Array<String>::class.java)
            ) as Method
            val runtime = getRuntime.invoke(null)
            // "L" prefixes every class descriptor, so all hidden members are exempted.
            setHiddenApiExemptions.invoke(runtime, arrayOf("L") as Any)
            0
        } catch (t: Throwable) {
            -1
        }
    }
}
