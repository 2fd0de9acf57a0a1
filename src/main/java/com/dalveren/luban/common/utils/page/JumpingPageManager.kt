/*
 * Remembers, per activity hash code, a real source page so that page tracking can report it
 * instead of the immediately previous page. setJumpingPage marks an intermediate activity,
 * resolvePageSource binds its record to the next target page opened from it within the record's
 * timeout, setTargetPage fixes a source for a target directly, and clearActivity drops both
 * records. Every method does nothing when enabled is false.
 */
package com.dalveren.luban.common.utils.page

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog

object JumpingPageManager {

  val enabled = LaunchHelper.jumpingPageSourceEnabled

  /**
   * Records are keyed by the activity's hashCode, and only the first record per key is kept until
   * clearActivity removes it.
   */
  val jumpingPages = HashMap<Int, JumpRecord>()
  val targetPages = HashMap<Int, JumpRecord>()

  fun resolvePageSource(activityHash: Int, targetHash: Int, fromPage: String, toPageName: String): String {
    if (!enabled) return fromPage

    // A record set directly on the target page wins over any jumping record.
    val target = targetPages[targetHash]
    if (target != null) {
      LLog.i("JumpingPageSource", "Replace fromPageId[$fromPage] to RealSource[${target.from}] in Page[$toPageName].")
      return target.from
    }

    val jump = jumpingPages[activityHash] ?: return fromPage
    // A negative index means the record is not yet bound. For example, with timestamp 1000,
    // timeout 500 and now 1400, the gap is 400 <= 500, so the record binds to this target; at 1600
    // it stays unbound.
    if (jump.index < 0) {
      val current = System.currentTimeMillis()
      if (current - jump.timestampMillis <= jump.timeoutMillis) {
        // bind the jumping record to the target page
        jump.index = targetHash
        LLog.w(jump.source, "RealSource[${jump.from}] is Bind to TargetPage[$toPageName].")
      } else {
        LLog.d(jump.source, "Try to bind RealSource[${jump.from}] to TargetPage[$toPageName], but Timeout!")
      }
    }

    if (targetHash == jump.index) {
      LLog.i("JumpingPageSource", "Replace fromPageId[$fromPage] to RealSource[${jump.from}] in Page[$toPageName].")
      return jump.from
    }

    return fromPage
  }

  fun clearActivity(act: Activity) {
    if (!enabled) return

    val hashCode = act.hashCode()
    jumpingPages.remove(hashCode)
    targetPages.remove(hashCode)
  }

  fun setJumpingPage(act: Activity, realFrom: String, link: String) {
    if (!enabled) return

    val hashCode = act.hashCode()
    if (!jumpingPages.containsKey(hashCode)) {
      jumpingPages[hashCode] = JumpRecord(realFrom, link)
      LLog.w("JumpingPageSource", "JumpingPage[${act.componentName}] is set as RealSource[$realFrom].")
    }
  }

  fun setTargetPage(act: Activity, realFrom: String, link: String) {
    if (!enabled) return

    val hashCode = act.hashCode()
    if (!targetPages.containsKey(hashCode)) {
      targetPages[hashCode] = JumpRecord(realFrom, link)
      LLog.w("JumpingPageSource", "TargetPage[${act.componentName}]'s from-page is set to RealSource[$realFrom].")
    }
  }
}
