package com.renreren.login.v2.ui.activity

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper

/**
 * A value supplier chosen by [kind]. Kind 1 is the in-app review's source: nothing in the program
 * tells what the source is, so it answers "" and logs that it was asked.
 */
class StartupTask(val kind: Int) : () -> String {
    override fun invoke(): String {
        SpLoggerHelper.log("[StartupTask] kind $kind asked for its value; none is known", null)
        return ""
    }
}
