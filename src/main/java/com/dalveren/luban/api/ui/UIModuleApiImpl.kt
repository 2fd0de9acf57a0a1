/*
 * Implements UIModuleApi with empty bodies: every show, hide and update call does nothing, and
 * saveCache keeps nothing.
 */
package com.dalveren.luban.api.ui

import android.app.Activity
import android.content.Context

class UIModuleApiImpl : UIModuleApi {
    override fun showFullLoadDetails(context: Context) {
    }

    override fun showDebugWindow(activity: Activity?, attention: Boolean) {
    }

    override fun hideDebugWindow() {
    }

    override fun updateMsg(key: String, msg: String) {
    }

    override fun updateStatus(key: String, Status: String) {
    }

    override fun updateButton(buttonItem: ButtonItem, select: Boolean) {
    }

    override fun showApmDetails(context: Context, apmInfo: Any?) {
    }

    override fun saveCache(key: String, obj: Any) {
    }

    /**
     * Because nothing is ever stored, callers get null for any key and type, even right after
     * saveCache.
     */
    override fun <T> getCache(key: String): T? {
        return null
    }

}
