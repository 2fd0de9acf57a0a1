/*
 * Loads and persists the CCMS-driven APM monitor configuration. loadAllCcmsConfig parses a
 * CcmsDataClass on the caller's thread. On an IO thread it then saves the crash section and, by
 * reflection, hands every field that has a CcmsConfigMigrator cache to that migrator's save
 * method. At startup the reverse path fills CcmsApmConfig's fields by reflection. loadCcmsInMain
 * fills only the listed main-thread monitors; loadAllCcmsDecoupleParsing fills every cached type
 * once the migrator is ready. When the migrator load fails, both fall back to JSON kept in
 * CacheHelper.
 */
package com.dalveren.luban.ccms

import android.content.Context
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.threads.ThreadType
import com.tencent.mmkv.MMKV

object CcmsApmConfigManager {

  private const val TAG = "CcmsApmConfigManager"

  /**
   * These are the monitor types loadCcmsInMain restores. Each entry is compared by exact class
   * with the declared type of each CcmsApmConfig field.
   */
  private val RUN_IN_MAIN_MONITOR = arrayOf<Class<out BaseSampleCcmsConfig>>(
    CcmsApmConfig.Launch2Monitor::class.java,
    CcmsApmConfig.FocusWindowMonitor::class.java,
    CcmsApmConfig.LcpMonitor::class.java,
    CcmsApmConfig.PageExitMonitor::class.java,
    CcmsApmConfig.FullLoadMonitor::class.java,
    CcmsApmConfig.UiMonitor::class.java,
    CcmsApmConfig.RNLagMonitor::class.java,
    CcmsApmConfig.BlockMonitor::class.java,
    CcmsApmConfig.LooperMonitor::class.java
  )

  /**
   * For example, "LcpMonitor" becomes "ccms_LcpMonitor". The same simple type name is the key used
   * for CcmsConfigMigrator lookups.
   */
  private fun getCacheKey(key: String): String = "ccms_$key"

  fun loadMmkvCrashCcms(mmkv: MMKV?) {
    if (LLog.enabled) {
      LLog.verbose(TAG, "loadMmkvCrashCcms mmkv:${mmkv != null}")
    }
    CcmsApmConfigCache.loadMmkv(mmkv)
  }

  fun updateCcmsConfig(ccms: CcmsDataClass) {
    try {
      LLog.verbose(TAG, "update ccms config")
      // declaredFields includes private fields. Each field's declared type name picks the
      // migrator.
      val fields = ccms.javaClass.declaredFields
      for (field in fields) {
        val simpleName = field.type.simpleName
        field.isAccessible = true
        val fieldValue = field[ccms]

        // Each field has its own try, so one failing save is logged and the remaining fields are
        // still processed.
        try {
          if (CcmsConfigMigrator.hasCache(simpleName)) {
            CcmsConfigMigrator.callSaveMethod(simpleName, fieldValue)
          }
        } catch (t: Throwable) {
          LLog.print(TAG, "updateCcmsConfig field $simpleName fail, ${t.message}")
        }
      }
    } catch (t: Throwable) {
      LLog.print(TAG, "updateCcmsConfig, ${t.message}")
      t.printStackTrace()
    }
  }

  fun loadCrashCcms(context: Context) {
    CcmsApmConfigCache.load(context)
  }

  fun updateCrashCcmsConfig(context: Context, ccms: CcmsDataClass, userId: String) {
    CcmsApmConfigCache.save(context, ccms, userId)
  }

  fun updateMmkvCrashCcmsConfig(ccms: CcmsDataClass, userId: String, mmkv: MMKV?) {
    CcmsApmConfigCache.saveMmkv(ccms, userId, mmkv)
  }

  fun loadAllCcmsConfig(
    context: Context,
    generateCcms: () -> CcmsDataClass,
    userId: String,
    useMmkv: Boolean,
    mmkv: MMKV?,
  ) {
    // Parsing happens synchronously on the calling thread; only persisting is deferred.
    val ccms = generateCcms.invoke()
    ccms.parse(userId)
    val runnable = Runnable {
      if (LLog.enabled) {
        LLog.verbose(TAG, "async save ccms config")
      }

      // crash ccms config
      if (!useMmkv) {
        updateCrashCcmsConfig(context, ccms, userId)
      } else {
        updateMmkvCrashCcmsConfig(ccms, userId, mmkv)
      }
      // Update ccms config
      updateCcmsConfig(ccms)
    }

    // This method does not wait, so it returns before anything is written.
    ThreadDispatcher.dispatchLaunch(ThreadType.IO, runnable)
  }

  fun loadAllCcmsDecoupleParsing(): Boolean {
    // No field is touched until the migrator reports ready.
    if (!CcmsConfigMigrator.getMigrateReady()) {
      return false
    }
    return try {
      val fields = CcmsApmConfig::class.java.declaredFields
      for (field in fields) {
        val simpleName = field.type.simpleName
        try {
          if (CcmsConfigMigrator.hasCache(simpleName)) {
            val o = CcmsConfigMigrator.callLoadMethod(simpleName)
            field.isAccessible = true
            field.set(CcmsApmConfig, o)
            // continue skips the JSON fallback once the migrator value is set.
            continue
          }
        } catch (t: Throwable) {
        }
        // A throw here, unlike the one above, escapes to the outer catch and makes the whole load
        // return false.
        if (CcmsConfigMigrator.hasCache(simpleName)) {
          val value = SafeGson.fromJsonSafely(
            field.type,
            CacheHelper.decodeString(getCacheKey(simpleName), "") ?: ""
          )
          field.isAccessible = true
          field[CcmsApmConfig] = value
        }
      }
      // The result is true even when some fields came from the fallback.
      true
    } catch (e: Throwable) {
      LLog.print(TAG, "loadCcms fail, msg:${e.message}")
      e.printStackTrace()
      false
    }
  }

  fun loadCcmsInMain(): Boolean {
    return try {
      val fields = CcmsApmConfig::class.java.declaredFields
      for (field in fields) {
        val simpleName = field.type.simpleName
        try {
          // Both conditions must hold. A listed type without a migrator cache goes straight to the
          // fallback below.
          if (CcmsConfigMigrator.hasCache(simpleName) &&
            (RUN_IN_MAIN_MONITOR.any { it == field.type })
          ) {
            LLog.verbose(TAG, "fileType: $simpleName")
            val o = CcmsConfigMigrator.callLoadMethod(simpleName)
            field.isAccessible = true
            field.set(CcmsApmConfig, o)
            continue
          }
        } catch (t: Throwable) {
        }
        // Unlike the all-fields loader, this fallback depends only on list membership, not on
        // hasCache.
        if (RUN_IN_MAIN_MONITOR.any { it == field.type }) {
          LLog.verbose(TAG, "fileType: $simpleName in fallback")
          val value = SafeGson.fromJsonSafely(
            field.type,
            CacheHelper.decodeString(getCacheKey(simpleName), "") ?: ""
          )
          field.isAccessible = true
          field[CcmsApmConfig] = value
        }
      }
      true
    } catch (e: Throwable) {
      LLog.print(TAG, "loadCcms fail, msg:${e.message}")
      e.printStackTrace()
      false
    }
  }
}
