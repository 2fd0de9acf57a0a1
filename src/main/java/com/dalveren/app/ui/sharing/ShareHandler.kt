package com.dalveren.app.ui.sharing

import android.app.Activity
import com.dalveren.sharing.Sharing

/**
 * What the sharing panel's rows need (ShareItemClickListener): the sharing apps, looked up by id
 * (contextHolder), and the screen that asks whether one is installed (gson); packageNames holds the
 * app ids of the panel shown, one a row, in order.
 */
class ShareHandler(val contextHolder: Sharing, val gson: Activity) {
    companion object {
        @JvmField
        var packageNames: List<String?> = emptyList()
    }
}
