package com.dalveren.luban.common.utils.page

import com.dalveren.luban.base.logger.LLog

object AppStartFrom {
    @Volatile
    private var started = false

    /**
     * True once the start source has been set, i.e. the start-up has got far enough to know it.
     */
    val hasStartupEnd: Boolean
        get() = started

    @Volatile
    var startType = "icon"
        private set

    @Volatile
    var startLink: String = ""
        private set

    /**
     * Every call overwrites type and link, so the last call wins.
     */
    fun setStartFrom(type: String, link: String) {
        if (!started) {
            started = true
        }
        startType = type
        startLink = link
        LLog.w("StartFromUtil", "Set App Start From [$type][$link]")
    }
}
