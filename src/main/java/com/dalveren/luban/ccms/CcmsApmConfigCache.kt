/*
 * Routes crash-config loading and saving to CcmsDataClass, through either the private "apm_sg"
 * SharedPreferences file or a caller-supplied MMKV instance. That instance may be null and is
 * passed on unchecked.
 */
package com.dalveren.luban.ccms

import android.content.Context
import com.tencent.mmkv.MMKV

internal object CcmsApmConfigCache {
  private const val SP_NAME = "apm_sg"

  fun load(context: Context) {
    val sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    if (sharedPreferences != null) CcmsDataClass.loadCrashConfig(sharedPreferences)
  }

  fun save(context: Context, ccms: CcmsDataClass, userId: String) {
    val sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    if (sharedPreferences != null) ccms.saveCrashConfig(sharedPreferences, userId)
  }

  fun loadMmkv(mmkv: MMKV?) {
    CcmsDataClass.loadMmkvCrashConfig(mmkv)
  }

  fun saveMmkv(ccms: CcmsDataClass, userId: String, mmkv: MMKV?) {
    ccms.saveMmkvCrashConfig(userId, mmkv)
  }
}
