package com.dalveren.luban.module.litewindow.business

import android.app.Activity
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig

/** show liteWindow, n times exceed max show times:n in ${activity}, id:${pageId}, ignore */
internal class ShowExceedMessage(val times: Int, val activity: Activity) : () -> String {
    /**
     * Implemented as () -> String so the text, including the page id lookup, is built only when
     * invoked.
     */
    override fun invoke(): String {
        return "show liteWindow, $times times exceed max show times:" +
            LiteWindowConfig.maxShowTimes +
            " in $activity, id:" + PageIdResolver.getPageId(activity) + ", ignore"
    }
}
