/*
 * Sets the hprof name on a StripHprofHeapDumper, then runs a ForkJvmHeapDumper on the same path
 * and turns any throwable into false.
 */
package com.dalveren.luban.module.koom.business.dump

import com.dalveren.luban.base.logger.LLog

// 先设置strip的hprof文件名，再通过fork的方式dump
class ForkStripHeapDumper : NativeDumpHandler() {

  // 转为strip格式
  override fun isStrip(): Boolean = true

  /**
   * Both helpers are created anew on each call, so no state is kept between dumps.
   */
  override fun dump(path: String): Boolean {
    LLog.verbose("KOOM_ForkStripHeapDumper", "start dump : $path")
    return try {
      StripHprofHeapDumper().hprofName(path)
      ForkJvmHeapDumper().dump(path)
    } catch (t: Throwable) {
      LLog.print("KOOM_ForkStripHeapDumper", "dump failed, msg: ${t.message}")
      false
    }
  }
}
