/*
 * Writes the JVM heap to an hprof file from a forked process through native methods. The
 * constructor calls native init only when soLoaded is true, and dump returns false at once
 * otherwise. suspendAndFork returns 0 in the child, which writes the heap and exits; a positive
 * pid leads the parent to resumeAndWait, whose result is returned.
 */
package com.dalveren.luban.module.koom.business.dump

import android.os.Debug
import com.dalveren.luban.base.logger.LLog

class ForkJvmHeapDumper : NativeDumpHandler() {
  override fun isStrip(): Boolean = false

  init {
    if (soLoaded) {
      init()
    }
  }

  // 返回值表示是否dump成功
  override fun dump(path: String): Boolean {
    // Stays false for a negative pid or a caught throwable.
    var res = false
    LLog.verbose(TAG, "dump $path")
    if (!soLoaded) {
      LLog.print(TAG, "dump failed caused by so not loaded")
      return res
    }

    try {
      LLog.verbose(TAG, "before suspend and fork.")
      val pid = suspendAndFork()
      // 子进程
      if (pid == 0) {
        try {
          Debug.dumpHprofData(path)
        } finally {
          // The finally makes the child call exitProcess whether or not dumpHprofData throws.
          exitProcess()
        }
      } else if (pid > 0) {
        // 父进程
        res = resumeAndWait(pid)
        LLog.verbose(TAG, "notify form pid $pid")
      }
    } catch (e: Throwable) {
      LLog.print(TAG, "dump failed caused by $e")
      e.printStackTrace()
    }
    return res
  }

  private external fun suspendAndFork(): Int

  private external fun exitProcess()

  private external fun resumeAndWait(pid: Int): Boolean

  private external fun init()

  companion object {
    private const val TAG = "KOOM_ForkJvmHeapDumper"
  }
}
