/*
 * Routes the LogService calls to SpLoggerHelper. Debug and verbose calls format their text and
 * then drop it. Info calls go through log, and warn and error calls go through logMessage. The two
 * upload methods each build a LogTask and set its origin, PRESS for a forced upload and PUSH for a
 * task parsed from JSON. They then pass it to SpLoggerHelper.uploadLogs and log whether the upload
 * worked.
 */
package com.dalveren.app.serviceimpl

import com.google.gson.Gson
import com.dalveren.app.tracking.splogger.helper.LogUploadHelper
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.ixbevo.merge_common.log.LogService

class SpLogServiceImpl : LogService {

    override fun d(tag: String, message: String) {
        // Debug messages are formatted but not written anywhere
        "%s,%s".format(tag, message)
    }

    override fun e(tag: String, message: String) {
        SpLoggerHelper.logMessage("%s,%s".format(tag, message))
    }

    override fun forceUploadLog() {
        // Forced uploads start from a fresh task from the factory and skip the taskEnabled check
        // that uploadLog applies.
        val logTask = LogTask.LogTaskFactory.create()
        logTask.origin = AptLogSource.PRESS

        SpLoggerHelper.uploadLogs(logTask, success = {
            SpLoggerHelper.log("upload aptLog succeess!")
        }, error = {
            SpLoggerHelper.log("upload aptLog failed! msg=$it")
        })
    }

    override fun uploadLog(logTaskString: String) {
        // A false taskEnabled drops pushed upload requests silently, with nothing logged.
        if (LogUploadHelper.taskEnabled == false) return
        // Gson gives null for empty input, and the check below turns that into a logged failure
        // instead of a null dereference.
        val logTask = Gson().fromJson(logTaskString, LogTask::class.java)
        if (logTask == null) {
            SpLoggerHelper.log("upload aptLog failed! logTask parse failed! logTaskString=$logTaskString")
            return
        }
        // The origin is set after parsing, so any origin value inside the pushed JSON is replaced
        // with PUSH.
        logTask.origin = AptLogSource.PUSH

        SpLoggerHelper.uploadLogs(logTask, success = {
            SpLoggerHelper.log("upload aptLog succeess!")
        }, error = {
            SpLoggerHelper.log("upload aptLog failed! msg=$it")
        })
    }

    override fun v(tag: String, message: String) {
        // Verbose messages are formatted but not written anywhere
        "%s,%s".format(tag, message)
    }

    override fun w(tag: String, message: String) {
        SpLoggerHelper.logMessage("%s,%s".format(tag, message))
    }

    override fun e(tag: String, message: String, throwable: Throwable) {
        // Only throwable.message is written, not the stack trace, and a throwable without a
        // message prints as "null".
        SpLoggerHelper.logMessage("%s,%s\n throwable=%s".format(tag, message, throwable.message))
    }

    override fun w(tag: String, message: String, throwable: Throwable) {
        SpLoggerHelper.logMessage("%s,%s\n throwable=%s".format(tag, message, throwable.message))
    }

    override fun i(tag: String, message: String) {
        SpLoggerHelper.log("%s,%s".format(tag, message))
    }

    override fun logInfo(message: String) {
        SpLoggerHelper.log(message)
    }
}
