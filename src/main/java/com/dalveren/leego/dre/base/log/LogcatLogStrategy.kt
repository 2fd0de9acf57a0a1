package com.dalveren.leego.dre.base.log

import android.util.Log

/**
 * Writes each line to logcat; a null tag becomes "DRE_Log".
 */
class LogcatLogStrategy : LogStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: DEFAULT_TAG, message)
    }

    companion object {
        const val DEFAULT_TAG = "DRE_Log"
    }
}
