/*
 * Builds the log text only when invoked; index is the show count before this show, so 0 prints "1
 * time".
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity

/** show liteWindow, ${index + 1} time in ${activity}, pageId:${pageId} */
internal class ShowTimeMessage(val index: Int, val activity: Activity) : () -> String {
    override fun invoke(): String {
        return "show liteWindow, ${index + 1} time in $activity" + ", pageId:" + PageIdResolver.getPageId(activity)
    }
}
