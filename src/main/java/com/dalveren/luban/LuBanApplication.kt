/*
 * Captures SystemClock.uptimeMillis() once, when the companion is initialized, for
 * LuBanAsm.onAppAttachStart to read.
 */
package com.dalveren.luban

import android.app.Application
import android.os.SystemClock

import androidx.annotation.Keep

@Keep
abstract class LuBanApplication : Application() {
  companion object {
    @JvmStatic
    val classLoadedTime: Long

    init {
      classLoadedTime = SystemClock.uptimeMillis()
    }
  }
}
