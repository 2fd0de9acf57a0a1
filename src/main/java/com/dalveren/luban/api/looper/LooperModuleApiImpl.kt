/*
 * Implements LooperModuleApi with fixed answers and keeps no state, so calls may come in any
 * order. Every callback, dump and start method returns at once without doing anything. cacheDir
 * and fileLock return null, and isListeningToFd returns true.
 */
package com.dalveren.luban.api.looper

import android.app.Application
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.util.concurrent.locks.Lock

class LooperModuleApiImpl : LooperModuleApi {

    override fun onAnrDetected(threadName: String?, anrTime: Long) {

    }

    /**
     * Callers get no cache directory from this class and must handle the null result of the
     * nullable FileCacheDir type.
     */
    override fun cacheDir(): FileCacheDir? {
        return null
    }

    override fun fileLock(): Lock? {
        return null
    }

    override fun startInputAnrProtectV3Early(application: Application, isEnableInputAnr: Boolean, inputAnrTimeout: Long, isDebug: Boolean, inputThresholdTime: Long, inputAnrInterval: Long, inputCoolDownTimeThreshold: Long, useInputCooldown: Boolean, detectInputInterception: Boolean, dumpStackAfterInterception: Boolean, enableInputPopToast: Boolean, enableInputWriteException: Boolean, inputAnrDumpGatherMinTimesThreshold: Int, enableInputPrintAtTraceLog: Boolean, inputTraceLogToHttp: Boolean, enableInputCompare: Boolean) {

    }

    override fun dumpMessageQueue(threadName: String?, isMainThread: Boolean, suffix: String, anrTime: Long) {

    }

    /**
     * The argument is ignored, so the result is true for both true and false input.
     */
    override fun isListeningToFd(isListeningToFd: Boolean): Boolean {
        return true
    }
}
