/*
 * Declares the debug UI operations: showing and hiding a debug window, pushing per-module
 * messages, statuses and buttons into it, opening detail screens, and a keyed cache.
 */
package com.dalveren.luban.api.ui

import android.app.Activity
import android.content.Context

interface UIModuleApi {
    fun showFullLoadDetails(context: Context)
    fun showDebugWindow(activity: Activity?, attention: Boolean)
    fun hideDebugWindow()
    fun updateMsg(moduleName: String, msg: String)
    fun updateStatus(moduleName: String, status: String)
    fun updateButton(buttonItem: ButtonItem, select: Boolean)
    fun showApmDetails(context: Context, url: Any?)
    fun saveCache(key: String, content: Any)
    fun <T> getCache(key: String): T?
}
