/*
 * Defines a hook that supplies the activity, path, JSON payload and push option for a navigation,
 * and reports whether the hook is switched on.
 */
package com.dalveren.navigator.interceptor

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.options.PushOption

interface NavigationDataInterceptor {

    data class NavigationData(
        @JvmField val activity: Activity,
        @JvmField val path: NavigationPath,
        @JvmField val data: JsonObject,
        @JvmField val option: PushOption,
    )

    fun intercept(): NavigationData

    fun isEnabled(): Boolean
}
