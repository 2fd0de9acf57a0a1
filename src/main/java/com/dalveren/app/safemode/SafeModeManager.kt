/*
 * Decides what happens after a crash when the remote safe-mode switch is on. A quick-fix matcher
 * is tried first, and for app crashes a failed fix counts the crash and may open the recover
 * screen. The crash count, crash version and a version flag are kept in preferences. isCrashLoop
 * later reads them and caches the count in crashCount once per process. All thresholds come from
 * the same remote condition rules, which are read fresh on each call.
 */
package com.dalveren.app.safemode

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.safemode.data.api.SafeModeApi
import com.dalveren.app.safemode.data.dao.SafeModeDao
import com.dalveren.app.safemode.data.repo.SafeModeRepository
import com.dalveren.app.safemode.domain.model.CrashType
import com.dalveren.app.safemode.domain.strategy.dispatcher.SafeModeDispatcher
import com.dalveren.app.safemode.domain.strategy.quickfix.QuickFixMatcher
import com.dalveren.app.safemode.presentation.ui.SafeModeRecoverActivity
import com.dalveren.app.safemode.util.SafeModeEnvironment
import com.dalveren.app.safemode.util.VersionComparator
import com.dalveren.luban.base.gson.LongGetter
import com.dalveren.luban.base.gson.LongValidator
import com.dalveren.luban.base.gson.getIntOrDefault
import com.dalveren.luban.base.gson.getSafemodeSwitch
import com.dalveren.luban.base.gson.getValueSafely
import me.lwn.library.globalcontext.GlobalContext

object SafeModeManager {

  private val quickFixStrategy: QuickFixMatcher = QuickFixMatcher(
    SafeModeRepository(SafeModeApi()),
    SafeModeDispatcher()
  )

  /**
   * With no user component or no switch value, safe mode counts as enabled.
   */
  private fun isSafeModeEnabled(): Boolean {
    val config = ShopeeApplication.getInstance().userComponentOrNull?.ccmsConfig
    val rules = config?.getJsonElementConfigOrEmpty(
      "spp_performance-android",
      "safemode_condition",
      ""
    )
    // default is true
    return rules?.getSafemodeSwitch() ?: true
  }

  @JvmStatic
  fun reportCrash(ex: Throwable, crashType: CrashType) {
    if (!isSafeModeEnabled()) return
    try {
      val quickFixSuccess = quickFixStrategy.tryQuickFix(ex, crashType)
      if (!quickFixSuccess) {
        triggerRecovery()
      }
    } catch (e: Throwable) {
      LuBanMgr.getNonFatalTracker().reportException(e)
      FlowReporter.reportFlowEvent(
        "safemode_app",
        "safemode_app_exception",
        e.toString()
      )
    }
  }

  /**
   * Unlike reportCrash, a failed fix does not trigger recovery here, and the caller decides
   * through callback. When safe mode is off the callback is never called, and an exception thrown
   * by the callback itself is caught and reported.
   */
  @JvmStatic
  fun reportCrashWithCallback(
    ex: Throwable,
    crashType: CrashType,
    callback: ((Boolean) -> Unit)?
  ) {
    if (!isSafeModeEnabled()) return
    try {
      val quickFixSuccess = quickFixStrategy.tryQuickFix(ex, crashType)
      if (callback != null) {
        callback(quickFixSuccess)
      }
    } catch (e: Throwable) {
      LuBanMgr.getNonFatalTracker().reportException(e)
      FlowReporter.reportFlowEvent(
        "safemode_rn",
        "safemode_rn_exception",
        e.toString()
      )
    }
  }

  /**
   * Shows the safe-mode prompt (the recover screen) over activity after a React exception; the
   * React exception handlers call it at most once per 2000 ms.
   */
  @JvmStatic
  fun onReactException(activity: Activity) {
    // An Activity context can start the screen in its own task, so no new-task flag is added.
    activity.startActivity(Intent(activity, SafeModeRecoverActivity::class.java))
  }

  private fun triggerRecovery() {
    val ctx = GlobalContext.getContext()

    // if launched < 60s, it can be consider on statup crash, add count by 1
    val launchTime = SafeModeEnvironment.getUptimeSinceStartMillis()
    val ccms = ShopeeApplication.getInstance().userComponentOrNull?.ccmsConfig
    val safeModeRules = ccms?.getJsonElementConfigOrEmpty(
      "spp_performance-android",
      "safemode_condition",
      ""
    )
    val minCrashtime = (safeModeRules?.getValueSafely(
      "safemode_min_crashtime",
      LongValidator,
      LongGetter
    ) ?: 60000L).toInt()
    // A crash after the minimum uptime (default 60000 ms) restarts the count at 1, while an
    // earlier one adds to the stored count. Example: a stored count of 2 and a crash at 30 s give
    // 3, which meets the default threshold of 3.
    val count: Int = if (launchTime > minCrashtime) {
      1
    } else {
      SafeModeDao.initPreferences(ctx)
      val prefs = SafeModeDao.preferences
      (prefs?.getInt("crashCount", 0) ?: 0) + 1
    }

    // store count to preference
    SafeModeDao.initPreferences(ctx)
    // commit writes synchronously, so the count is stored before this method returns, even if the
    // process dies right after.
    SafeModeDao.preferences?.edit()?.putInt("crashCount", count)?.commit()

    // save version for statup crash
    val version = AppManagerHelper.getVersionName()
    SafeModeDao.initPreferences(ctx)
    SafeModeDao.preferences?.edit()?.putString("crashVersion", version)
      ?.commit()

    // check if version is latest
    SafeModeDao.initPreferences(ctx)
    val currentVersion = AppManagerHelper.getVersionName()
    val latestVersionForSafemode = ShopeeApplication.getInstance()?.userComponentOrNull?.ccmsConfig?.getStringConfig(
      "spp_performance-android",
      "latest_version_for_safemode",
      null
    )
    // True when no version is configured remotely or when the current version compares lower than
    // the configured one.
    val isLatestVersion = (latestVersionForSafemode == null) || (VersionComparator.compareVersions(
      currentVersion,
      latestVersionForSafemode
    ) < 0)
    SafeModeDao.preferences?.edit()
      ?.putBoolean(
        "latestAppVersion",
        isLatestVersion
      )?.commit()

    // Jump to activity
    val rules = ShopeeApplication.getInstance().userComponentOrNull?.ccmsConfig?.getJsonElementConfigOrEmpty(
      "spp_performance-android",
      "safemode_condition",
      ""
    )
    val safemodeMinCrashCount = rules?.getIntOrDefault(3, "safemode_min_crashcount") ?: 3
    if (count >= safemodeMinCrashCount && ctx != null) {
      val intent = Intent(ctx, SafeModeRecoverActivity::class.java)
      // On Android, starting an activity from a non-Activity context requires the new-task flag.
      if (ctx !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      ctx.startActivity(intent)
    }
  }

  /**
   * Integer.MIN_VALUE means not yet loaded; once isCrashLoop loads the count, later writes by
   * triggerRecovery do not refresh it.
   */
  @JvmField
  var crashCount = Integer.MIN_VALUE
  fun isCrashLoop(ctx: Context): Boolean {
    if (crashCount == Integer.MIN_VALUE) {
      SafeModeDao.initPreferences(ctx)
      val prefs = SafeModeDao.preferences
      crashCount = prefs?.getInt("crashCount", 0) ?: 0
      SafeModeDao.initPreferences(ctx)
      val crashVersion = SafeModeDao.preferences?.getString(
        "crashVersion",
        null
      )
      val version = AppManagerHelper.getVersionName()
      // A count saved under another version, or with no saved version, is discarded, so an update
      // starts from zero.
      if (version != crashVersion) {
        crashCount = 0
      }
    }
    val ccms = ShopeeApplication.getInstance().userComponentOrNull?.ccmsConfig
    val rules = ccms?.getJsonElementConfigOrEmpty(
      "spp_performance-android",
      "safemode_condition",
      ""
    )
    // Example: a cached count of 3 with the default threshold of 3 reports a crash loop.
    val safemodeMinCrashCount = rules?.getIntOrDefault(3, "safemode_min_crashcount") ?: 3
    return crashCount >= safemodeMinCrashCount
  }
}
