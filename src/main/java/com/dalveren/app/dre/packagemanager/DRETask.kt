/*
 * Packs one of two deferred jobs into a single Runnable. Kind 0 requests the DRE asset config
 * through DREFetchConfig, and kind 1 asks a log handler's logger to upload logs. Each constructor
 * fixes kind and stores its arguments in untyped fields.
 */
package com.dalveren.app.dre.packagemanager

import com.dalveren.splogger.SpLogger
import com.dalveren.splogger.handler.ExecutorLogHandler

class DRETask: Runnable {
    private val flag: Boolean
    private val kind: Int
    private val target: Any
    private val arg: Any

    constructor(binary: Boolean, callback: DownloadListener, md5: String) {
        kind = 0
        flag = binary
        target = callback
        arg = md5
    }

    constructor(logHandler: ExecutorLogHandler, useBinary: Boolean, queryCallback: SpLogger.QueryCallback) {
        kind = 1
        flag = useBinary
        target = logHandler
        arg = queryCallback
    }

    override fun run() {
        // The casts below hold only because each kind value is set by the constructor that stored
        // matching types.
        if (kind == 0) {
            DREFetchConfig.requestDreAssetConfig(
                flag,
                target as DownloadListener,
                arg as String
            )
            return
        }
        (target as ExecutorLogHandler).logger.uploadLogs(flag, arg as SpLogger.QueryCallback)
    }
}
