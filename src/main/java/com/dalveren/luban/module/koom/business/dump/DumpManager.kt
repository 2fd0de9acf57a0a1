/*
 * Decides whether a heap dump may run and, if so, runs one in the background. dumpIfAllowed first
 * checks the config switch, sampling and SDK level, then the per-version period and count limits,
 * the minimum interval since the last dump and free disk space; those last checks are skipped when
 * AppContext.isInitialized is true. It captures fd links and thread names on the calling thread,
 * then on the IO dispatcher creates an hprof file under KoomFileManager's lock, records the dump
 * in preferences and runs a ForkStripHeapDumper. The outcome goes to KoomEventDispatcher, and the
 * running flag makes calls skip while a launched task is unfinished.
 */
package com.dalveren.luban.module.koom.business.dump

import android.os.Build
import kotlin.random.Random
import com.dalveren.luban.base.filecache.extension.createCacheFileSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.koom.KoomEventDispatcher
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.memory.MemoryUtils2
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.koom.business.KoomDumpPrefs
import com.dalveren.luban.module.koom.business.KoomFileManager
import com.dalveren.luban.module.koom.business.celling.watcher.FdWatcher
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

object DumpManager {

  private const val TAG = "KOOM_DumpManager"
  private const val CHECKER_TAG = "KOOM_DumpChecker"

  // 两次dump的最小间隔, 5分钟
  private const val DATE_INTERVAL_TIME = 300000L
  /**
   * Free space must be strictly greater than this, in MB.
   */
  private const val SPACE_AVAILABLE_SIZE = 1024L

  /**
   * Set just before the coroutine is launched and cleared at its end, so calls made in between
   * return early with a log line.
   */
  @Volatile
  private var running = false

  fun dumpIfAllowed(dumpConfig: CcmsApmConfig.KoomMonitor.Dump, reportKey: String) {
    // A sampleRate of 100 or more always passes and 0 or less never does; between them Random.nextInt(100)
    // must fall below it. SDK levels above 30 never dump.
    val isDumpValue = (dumpConfig.dumpOn) &&
      (dumpConfig.sampleRate >= 100 || (dumpConfig.sampleRate > 0 && Random.nextInt(100) < dumpConfig.sampleRate)) &&
      (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
    val isDevelopEnv = AppContext.isInitialized

    // With dumpOn true and sampleRate 30, roughly 30 of every 100 calls reach the per-version,
    // interval and disk checks; the other 70 skip.
    val canDump = if (isDumpValue) {
      if (!isDevelopEnv) {
        /**
         * 调试环境不检查
         * 当前版本的dump周期和dump次数是否超过预设值
         */
        isCurVersionNeedDump(dumpConfig.dumpPeriodPerVersion, dumpConfig.dumpMaxCountPerVersion) &&
          /**
           * dump间隔 & 磁盘
           */
          isDumpTimeIntervalValid(DATE_INTERVAL_TIME) && enoughDiskSpace(SPACE_AVAILABLE_SIZE)
      } else {
        true
      }
    } else {
      false
    }

    if (!canDump) {
      LLog.warn(TAG, "not meet the dump condition, skip")
      return
    }

    if (running) {
      LLog.verbose(TAG, "dump task is running, skip")
      return
    }
    running = true
    // 在dump前dump打开的fd的软链和所有线程名
    val fdLinks = FdWatcher.FdLinkDumper.dumpFdLinks()
    val threadNames = ThreadUtils2.dumpThreadNames()
    LubanScope.launch(AppDispatchers.ioDispatcher) {
      val dumper = ForkStripHeapDumper()
      try {
        KoomEventDispatcher.onDumpStart(reportKey)
        val hprofFile =
          KoomFileManager.lock.withLock {
            // A null file is reported as failure code -1 below.
            KoomFileManager.getHprofDir().createCacheFileSafely(reportKey, "hprof")
          }
        if (hprofFile != null) {
          val start = System.currentTimeMillis()
          // Count and last dump time are written before the dump runs, so a failed dump still
          // counts toward the per-version limit and starts the five-minute interval.
          KoomDumpPrefs.increaseDumpCount()
          MmkvManager.putValue(KoomDumpPrefs.lastDumpTimeKey, System.currentTimeMillis())
          val result = dumper.dump(hprofFile.absolutePath)
          val cost = System.currentTimeMillis() - start
          if (result) {
            LLog.verbose(
              TAG,
              "dump hprof complete, costTime:$cost fileName:${hprofFile.name} " +
                "filePath:${hprofFile.absolutePath} origin fileSize:${hprofFile.length() / 1024f / 1024f} " +
                "JVM max memory:${MemoryUtils2.maxMemory2() / 1024f / 1024f} " +
                "JVM free memory:${Runtime.getRuntime().freeMemory() / 1024f / 1024f} " +
                "JVM total memory:${Runtime.getRuntime().totalMemory() / 1024f / 1024f}",
            )
            KoomEventDispatcher.onReportReady(
              reportKey,
              hprofFile,
              cost,
              fdLinks,
              threadNames,
            )
          } else {
            KoomEventDispatcher.onFailure(-1, reportKey, "dump failed, dump() return fail")
          }
        } else {
          KoomEventDispatcher.onFailure(-1, reportKey, "dump failed, create temp hrpofFile failed")
        }
      } catch (e: Throwable) {
        // Code -2 marks a thrown error, while -1 marks a false result or a missing file.
        KoomEventDispatcher.onFailure(-2, reportKey, "dump error, ${e.message}")
      }
      // Placed after the try so that the next call can launch a new dump once either branch ends.
      running = false
    }
  }

  /**
   * The period is measured in milliseconds from the first recorded launch time. A count equal to
   * the maximum still passes: with a maximum of 3, counts 0 to 3 pass, so four dumps can start
   * before this check fails.
   */
  private fun isCurVersionNeedDump(dumpPeriodPerVersion: Long, dumpMaxCountPerVersion: Int): Boolean {
    var firstLaunchTime = MmkvManager.getLong(KoomDumpPrefs.firstLaunchTimeKey, 0L) ?: 0L
    if (firstLaunchTime == 0L) {
      // 首次记录当前版本的启动时间
      firstLaunchTime = System.currentTimeMillis()
      // Read again before writing so that a stored time is never replaced.
      if ((MmkvManager.getLong(KoomDumpPrefs.firstLaunchTimeKey, 0L) ?: 0L) <= 0L) {
        MmkvManager.putValue(KoomDumpPrefs.firstLaunchTimeKey, firstLaunchTime)
      }
    }
    LLog.verbose(CHECKER_TAG, "curVersionFirstLaunchTime: $firstLaunchTime")
    if (System.currentTimeMillis() - firstLaunchTime > dumpPeriodPerVersion) {
      LLog.print(CHECKER_TAG, "exceed current version dump period!")
      return false
    }
    val dumpCount = KoomDumpPrefs.getDumpCount()
    LLog.verbose(CHECKER_TAG, "current dump count:$dumpCount")
    if (dumpCount > dumpMaxCountPerVersion) {
      LLog.print(CHECKER_TAG, "exceed current version dump count!")
      return false
    }
    return true
  }

  /**
   * A stored zero means no dump has been recorded, which passes. For example, a dump 200000 ms ago
   * fails against 300000.
   */
  private fun isDumpTimeIntervalValid(interval: Long): Boolean {
    val lastDumpTime = MmkvManager.getLong(KoomDumpPrefs.lastDumpTimeKey, 0L) ?: 0L
    LLog.verbose(CHECKER_TAG, "lastDumpTime: $lastDumpTime")
    if (lastDumpTime != 0L) {
      val elapsed = System.currentTimeMillis() - lastDumpTime
      LLog.verbose(CHECKER_TAG, "interval:$elapsed")
      if (elapsed < interval) {
        LLog.print(CHECKER_TAG, "The time interval since the last dump is too short")
        return false
      }
    }
    return true
  }

  private fun enoughDiskSpace(size: Long): Boolean {
    // guess: size is in MB; the free space is read in KB
    if (DeviceInfoUtils.getAvailableStorage() / 1024 > size) {
      return true
    }
    LLog.print(CHECKER_TAG, "not enough disk space!")
    return false
  }
}
