/*
 * Locates the class loader of the installed WebView provider, loads Chromium's LauncherThread
 * through it, and swaps each static Handler field of that class for a SafeHandler2 built around
 * the original. patchLauncherThreadHandler is the entry point and acts only on API 29 to 33. It
 * first tries the hidden WebViewFactory route and then the public WebView loader. Failures on this
 * path are swallowed by runCatching, so the handlers simply stay as they were.
 */
package com.dalveren.app.web.fix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.webkit.WebView
import com.dalveren.app.systemapienhence.SafeHandler2
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Wraps the static Handlers of WebView's LauncherThread in SafeHandler2.
 */
@SuppressLint("LongLogTag")
object WebViewClassLoaderFix {
    /** The object itself, as Java callers read it. */
    @JvmField
    val instance: WebViewClassLoaderFix = this


    //region resolveWebViewClassLoader
    @JvmStatic
    @SuppressLint("PrivateApi")
    fun resolveWebViewClassLoader(): ClassLoader? {
        // Any reflection failure, such as a missing class or method, makes this return null.
        return runCatching {
            val method = Class
                .forName("android.webkit.WebViewFactory")
                .getDeclaredMethod("getWebViewContextAndSetProvider")
            // The method is not public, so access checks are lifted first. It is static, so invoke
            // gets a null receiver.
            method.isAccessible = true
            val ctx = method.invoke(null) as Context?
            ctx?.classLoader
        }.getOrNull()
    }
    //endregion

    //region patchLauncherThreadHandler
    @JvmStatic
    @SuppressLint("LogNotTimber")
    fun patchLauncherThreadHandler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        // Prefers the hidden factory's loader and falls back to the public
        // WebView.getWebViewClassLoader. If neither gives a loader, nothing is patched.
        val webViewClassLoader = runCatching {
            resolveWebViewClassLoader() ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.getWebViewClassLoader()
            } else {
                null
            }
        }.getOrNull() ?: return
        // Android 10 to 13
        if (Build.VERSION.SDK_INT in 29..33) {
            // Errors here, such as the class being absent from the installed WebView, are
            // swallowed.
            runCatching {
                // Passing true runs the class's static initializer, so its static fields are
                // assigned before they are read.
                val clazz = Class.forName(
                    "org.chromium.content.browser.LauncherThread",
                    true,
                    webViewClassLoader
                )
                val fields = clazz?.declaredFields
                replaceStaticHandlers(fields)
            }
        }
    }
    //endregion

    //region replaceStaticHandlers
    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun replaceStaticHandlers(fields: Array<Field>?) {
        // The typeName property used below needs API 26 (O). A null field array means there is
        // nothing to scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || fields == null) return
        for (field in fields) {
            val handlerTypeName = Handler::class.java.typeName
            // Only fields whose declared type is exactly Handler and that are static qualify,
            // since they are read with a null receiver.
            val isStaticHandlerField = field.type.typeName == handlerTypeName && Modifier.isStatic(field.modifiers)
            if (!isStaticHandlerField) continue
            field.isAccessible = true
            // A null handler returns from the whole method, so any later fields stay unwrapped.
            val originHandler = field.get(null) as Handler? ?: return
            val safeHandler = SafeHandler2(originHandler)
            field.set(null, safeHandler)
            // Restores the accessibility flag after the write.
            field.isAccessible = false
        }
    }
    //endregion
}
