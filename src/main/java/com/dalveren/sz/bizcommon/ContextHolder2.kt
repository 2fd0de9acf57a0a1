/*
 * Keeps one application Context for the process. setAppContext stores it directly. Otherwise the
 * context getter resolves one lazily: first through a static getApplication on an app class, then
 * through the current ActivityThread, and finally an empty ContextWrapper. Whatever it resolves is
 * cached, including the empty fallback, so the lookup runs until a value is stored. The field is
 * not synchronized, so concurrent first reads may each run the lookup.
 */
package com.dalveren.sz.bizcommon

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import com.dalveren.sz.log.SZLogger

@SuppressLint("StaticFieldLeak")
object ContextHolder2 {
  private var baseContext: Context? = null
  @JvmStatic
  val context: Context
    get() {
      if (baseContext == null) {
        baseContext = try {
          Class.forName("com.dalveren.app.application.x1").run {
            getMethod("getApplication").run {
              isAccessible = true
              invoke(null) as Context
            }
          }
        } catch (t: Throwable) {
          // Fall back to the application held by the current ActivityThread.
          t.runCatching {
            SZLogger.info("ContextHolder| Try to get ActivityThread's context")
            Class.forName("android.app.ActivityThread")
              .run {
                getMethod("currentActivityThread").apply {
                  isAccessible = true
                } to getMethod("getApplication").apply {
                  isAccessible = true
                }
              }
              .run {
                // currentActivityThread is static, so it is invoked with a null receiver; its
                // result becomes the receiver for getApplication.
                second.invoke(first.invoke(null)) as Context
              }
          }.onFailure {
            SZLogger.logException(
              it,
              "ContextHolder getApplicationContext has failed",
              false,
              false,
              false,
              System.currentTimeMillis() % 100 == 0L
            )
          }.getOrElse { ContextWrapper(null) }
        }
      }
      return baseContext!!
    }

  fun setAppContext(context: Context) {
    baseContext = context
  }
}
