package com.dalveren.luban.api.looper

import android.app.Application
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.util.concurrent.locks.Lock

/**
 * What the Looper module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface LooperModuleApi {

  fun onAnrDetected(threadName: String?, anrTime: Long)

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun startInputAnrProtectV3Early(application: Application, isEnableInputAnr: Boolean, inputAnrTimeout: Long, isDebug: Boolean, inputThresholdTime: Long, inputAnrInterval: Long, inputCoolDownTimeThreshold: Long, useInputCooldown: Boolean, detectInputInterception: Boolean, dumpStackAfterInterception: Boolean, enableInputPopToast: Boolean, enableInputWriteException: Boolean, inputAnrDumpGatherMinTimesThreshold: Int, enableInputPrintAtTraceLog: Boolean, inputTraceLogToHttp: Boolean, enableInputCompare: Boolean)

  fun dumpMessageQueue(threadName: String?, isMainThread: Boolean, suffix: String, anrTime: Long)

  fun isListeningToFd(isListeningToFd: Boolean): Boolean
}
