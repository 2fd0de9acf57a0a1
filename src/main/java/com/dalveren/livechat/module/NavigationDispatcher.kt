/*
 * Implements NavigationInterceptor by forwarding every intercept call to the wrapped
 * NavigationHandler's navigate, with activity, path and extras passed through unchanged, nulls
 * included.
 */
package com.dalveren.livechat.module

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationHandler
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationInterceptor
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationPath

class NavigationDispatcher(private val provider: NavigationHandler) : NavigationInterceptor {
    override fun intercept(activity: Activity?, path: NavigationPath?, extras: JsonObject?) {
        provider.navigate(activity, path, extras)
    }
}
