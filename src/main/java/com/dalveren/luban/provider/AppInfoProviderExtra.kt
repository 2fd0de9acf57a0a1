/*
 * Provides optional host hooks for session and version strings, app restart, native crash and
 * non-fatal exception forwarding, Hermes GC and heap queries, activity classification and the
 * render engine type. Each member has a default: an empty string, false, null or a no-op.
 */
package com.dalveren.luban.provider

import android.app.Activity
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.common.model.portal.PortalInfo
import java.util.concurrent.Executor

@Keep
interface AppInfoProviderExtra {
  @Keep
  fun getDeSessionId(): String = ""

  @Keep
  fun delayApplicationInit(): Boolean = false

  @Keep
  fun getCcmsModuleVerison(): String? {
    return ""
  }

  @Keep
  fun getNativeHomepageBundleVersion(): String {
    return ""
  }

  @Keep
  fun getAbTestTrackInfo(pointId: String): String? {
    return null
  }

  @Keep
  fun restartApp(killProcess: Boolean, reason: String?, additionalData: String?) {
  }

  @Keep
  fun onNativeCrash(errClass: String, errMsg: String, data: List<PortalInfo.StacktraceElement>?) = Unit

  @Keep
  fun forceHermesGC(reactContext: ReactContext) = Unit

  @Keep
  fun getHermesHeapInfo(reactContext: ReactContext, refresh: Boolean): Map<String, Long>? {
    return null
  }

  @Keep
  fun isDreActivity(activity: Activity) = false

  @Keep
  fun isBaseActivity(activity: Activity): Boolean {
    return false
  }

  @Keep
  fun isHomeActivity(activity: Activity) = false

  @Keep
  fun isReactActivity(activity: Activity) = false

  @Keep
  fun isAutoEnterLiveTab() = false

  @Keep
  fun getDreBundleVersion(activity: Activity): String? = null

  @Keep
  fun forceDreHermesGC(activity: Activity) = Unit

  @Keep
  fun getDreHermesHeapInfo(activity: Activity, refresh: Boolean): Map<String, Long>? = null

  @Keep
  fun getDreEngineExecutor(activity: Activity): Executor? = null

  @get:Keep
  val isFeniks: Boolean
    get() = false

  @get:Keep
  val renderEngineType: RenderEngineType
    get() = RenderEngineType.DEFAULT

  @Keep
  fun onReportNonFatalException(exception: Throwable, componentName: String?) {
  }

  @Keep
  enum class RenderEngineType(val value: Int) {
    DEFAULT(-1), DRE(1), RN(2), OTHERS(3),
  }
}
