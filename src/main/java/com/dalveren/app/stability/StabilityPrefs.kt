/*
 * Builds a SharedPreferences object for a given file name without going through
 * Context.getSharedPreferences. It unwraps the application context, calls its hidden
 * getSharedPreferencesPath through reflection to get the backing file, and then constructs
 * android.app.SharedPreferencesImpl directly from that file and the mode.
 */
package com.dalveren.app.stability

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.ContextUtil
import java.io.File
import java.lang.reflect.InvocationTargetException

object StabilityPrefs {
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class,
    )
    fun openSharedPreferences(app: ShopeeApplication, mode: Int, name: String): SharedPreferences {
        val context = ContextUtil.unwrapContext(app)
        // getDeclaredMethod only searches the exact runtime class of the unwrapped context, so it
        // fails with NoSuchMethodException if that class does not declare the method itself.
        val getSharedPreferencesPathMethod =
            context.javaClass.getDeclaredMethod("getSharedPreferencesPath", String::class.java)
        getSharedPreferencesPathMethod.isAccessible = true
        val prefsFile = getSharedPreferencesPathMethod.invoke(context, name) as File
        val sharedPreferencesImplClass =
            Class.forName("android.app.SharedPreferencesImpl")
        val ctor = sharedPreferencesImplClass.getDeclaredConstructor(
            File::class.java,
            Int::class.javaPrimitiveType,
        )
        ctor.isAccessible = true
        // newInstance creates a fresh instance on every call, so two calls with the same name give
        // two separate objects over one file.
        return ctor.newInstance(prefsFile, mode) as SharedPreferences
    }
}
