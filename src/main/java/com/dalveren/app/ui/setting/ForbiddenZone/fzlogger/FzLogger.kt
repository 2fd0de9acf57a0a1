package com.dalveren.app.ui.setting.ForbiddenZone.fzlogger

import com.dalveren.fzlogger.FzLogHelper

/**
 * The forbidden zone's logger. forSection checks the section's tag and hands back the logger.
 */
object FzLogger : ForbiddenZoneFzLogHelper() {
    @JvmStatic
    fun forSection(tag: FzLogTag): FzLogger {
        FzLogHelper.checkTag(tag)
        return this
    }
}
