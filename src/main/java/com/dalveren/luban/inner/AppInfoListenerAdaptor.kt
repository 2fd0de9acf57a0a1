/*
 * Bridges LuBanSDK.Config to the AppUtils2.HostBridge interface, so callers of the bridge reach
 * host data and hooks through the config's appInfoProvider, appInfoProviderExtra, aptLogProvider
 * and reportTypeProvider. Most methods forward one call inside a try that catches Throwable, logs
 * it under TAG through LLog, and returns a neutral fallback such as an empty string, -1, false or
 * null, so a throwing host callback does not reach the caller. A few methods read config fields
 * directly without a guard. The class keeps no state beyond the config it is built with.
 */
package com.dalveren.luban.inner

import android.app.Activity
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.LuBanSDK
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.provider.ReportTypeProvider
import okhttp3.OkHttpClient
import java.util.concurrent.Executor

internal class AppInfoListenerAdaptor(private val config: LuBanSDK.Config) : AppUtils2.HostBridge {
  companion object {
    private const val TAG = "AppInfoListenerAdaptor"
  }

  /**
   * Hands back a factory rather than a client, so the caller decides when to build one; a throwing
   * lookup yields null, so callers must cope with having no factory.
   */
  override fun getOkHttpClientProvider(): (() -> OkHttpClient)? {
    return try {
      config.appInfoProvider.getHttpClient()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getHttpClientTpl error")
      null
    }
  }

  /**
   * An empty string stands for an unknown value when the provider throws; most String getters
   * below use the same empty-string fallback.
   */
  override fun getUserId(): String {
    return try {
      config.appInfoProvider.getUserId()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getUserId error")
      ""
    }
  }

  override fun getDeviceId(): String {
    return try {
      config.appInfoProvider.getDeviceId()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDeviceId error")
      ""
    }
  }


  override fun getSdkVersion(): String? {
    return try {
      config.appInfoProvider.getDeviceFingerprint()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDeviceFingerPrint error")
      ""
    }
  }

  /**
   * Unguarded: any exception from reading config.region reaches the caller.
   */
  override fun getRegion(): String {
    return config.region
  }

  override fun getCcmsModuleVerison(): String? {
    return try {
      config.appInfoProviderExtra.getCcmsModuleVerison()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getCcmsModuleVerison error")
      ""
    }
  }

  override fun getNativeHomepageBundleVersion(): String {
    return try {
      config.appInfoProviderExtra.getNativeHomepageBundleVersion()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getNativeHomepageBundleVersion error")
      ""
    }
  }

  override fun getBundleVersion(): String {
    return try {
      config.appInfoProvider.getBundleVersion()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getBundleVersion error")
      ""
    }
  }

  /**
   * The -1 fallback lets callers tell a failed lookup apart from a real count of zero.
   */
  override fun getBundleCount(): Int {
    return try {
      config.appInfoProvider.getBundleCount()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getBundleCount error")
      -1
    }
  }

  /**
   * The activity classifiers below all default to false on failure, so a throwing host makes the
   * activity count as not matching.
   */
  override fun isHomeActivity(activity: Activity): Boolean {
    return try {
      config.appInfoProviderExtra.isHomeActivity(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isHomeActivity error")
      false
    }
  }

  override fun isBaseActivity(activity: Activity): Boolean {
    return try {
      config.appInfoProviderExtra.isBaseActivity(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isBaseActivity error")
      false
    }
  }

  /**
   * Returns null when the provider throws, so callers must handle a missing context.
   */
  override fun getReactContext(activity: Activity): ReactContext? {
    return try {
      config.appInfoProvider.getReactContext(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getReactContext error")
      null
    }
  }

  override fun isReactActivity(activity: Activity): Boolean {
    return try {
      config.appInfoProviderExtra.isReactActivity(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isReactActivity error")
      false
    }
  }

  override fun getAbTestTrackInfo(pointId: String): String? {
    return try {
      config.appInfoProviderExtra.getAbTestTrackInfo(pointId)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getAbTestTrackInfo error")
      ""
    }
  }

  /**
   * Exposes the numeric value of renderEngineType; an exception while reading the property or its
   * value yields -1.
   */
  override fun getRenderEngineType(): Int {
    return try {
      config.appInfoProviderExtra.renderEngineType.value
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getRenderEngineType error")
      -1
    }
  }

  override fun isDreActivity(activity: Activity): Boolean {
    return try {
      config.appInfoProviderExtra.isDreActivity(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isDreActivity error")
      false
    }
  }

  /**
   * The elvis turns a null version into an empty string, so this getter returns an empty string
   * both when the provider has no version and when it throws.
   */
  override fun getDreBundleVersion(activity: Activity): String {
    return try {
      config.appInfoProviderExtra.getDreBundleVersion(activity) ?: ""
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDreBundleVersion error")
      ""
    }
  }

  /**
   * Unit hooks like this one only log a failure, so the caller gets no signal that the GC request
   * failed.
   */
  override fun forceHermesGC(reactContext: ReactContext) {
    try {
      config.appInfoProviderExtra.forceHermesGC(reactContext)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "forceHermesGC error")
    }
  }

  /**
   * forceCalculateHeapSize is passed through unchanged; the result is null when the provider
   * throws.
   */
  override fun getHermesHeapInfo(
    reactContext: ReactContext,
    forceCalculateHeapSize: Boolean
  ): Map<String, Long>? {
    return try {
      config.appInfoProviderExtra.getHermesHeapInfo(
        reactContext,
        forceCalculateHeapSize
      )
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getHermesHeapInfo error")
      null
    }

  }

  override fun forceDreHermesGC(activity: Activity) {
    try {
      config.appInfoProviderExtra.forceDreHermesGC(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "forceDreHermesGC error")
    }

  }

  /**
   * An empty string is returned when the provider throws.
   */
  override fun getDeSessionId(): String {
    return try {
      config.appInfoProviderExtra.getDeSessionId()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDeSessionId error")
      ""
    }
  }

  /**
   * A null executor on failure means callers need their own choice of where to run engine work.
   */
  override fun getDreEngineExecutor(activity: Activity): Executor? {
    return try {
      config.appInfoProviderExtra.getDreEngineExecutor(activity)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDreEngineExecutor error")
      null
    }
  }

  override fun getDreHermesHeapInfo(
    activity: Activity,
    forceCalculateHeapSize: Boolean
  ): Map<String, Long>? {
    return try {
      config.appInfoProviderExtra.getDreHermesHeapInfo(
        activity,
        forceCalculateHeapSize
      )
    } catch (e: Throwable) {
      LLog.error(TAG, e, "getDreHermesHeapInfo error")
      null
    }

  }

  /**
   * isFeniks is read as a property, so the try also covers any exception raised by its getter.
   */
  override fun isFeniks(): Boolean {
    return try {
      config.appInfoProviderExtra.isFeniks
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isFeniks error")
      false
    }
  }

  override fun isAutoEnterLiveTab(): Boolean {
    return try {
      config.appInfoProviderExtra.isAutoEnterLiveTab()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "isAutoEnterLiveTab error")
      false
    }
  }

  /**
   * One of the guarded calls that goes to appInfoProvider rather than appInfoProviderExtra; a
   * throw answers false for the given pageId.
   */
  override fun shouldTabLcpRepeatReport(pageId: String): Boolean {
    return try {
      config.appInfoProvider.shouldTabLcpRepeatReport(pageId)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "shouldTabLcpRepeatReport error")
      false
    }
  }

  override fun delayApplicationInit(): Boolean {
    return try {
      config.appInfoProviderExtra.delayApplicationInit()
    } catch (e: Throwable) {
      LLog.error(TAG, e, "delayApplicationInit error")
      false
    }
  }

  /**
   * The spread operator re-expands params, so the provider receives the same separate arguments
   * rather than one nested array.
   */
  override fun aptLog(enable: Boolean, type: String, vararg params: Any) {
    try {
      return config.aptLogProvider.aptLog(enable, type, *params)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "aptLog error")
    }
  }

  /**
   * Unguarded: returns config.appKey directly.
   */
  override fun getApiKey(): String {
    return config.appKey
  }

  override fun onInit() {
    try {
      config.appInfoProviderExtra.restartApp(true, null, null)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "restartApp error")
    }
  }

  /**
   * fail is passed on as given; an exception thrown by uploadLog itself is only logged here and
   * never reported to that listener.
   */
  override fun uploadLog(task: LogTask, fail: AptLogFailureListener?) {
    try {
      config.aptLogProvider.uploadLog(task, fail)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "uploadLog error")
    }

  }

  override fun isDebuggable(): Boolean {
    return config.reportTypeProvider.imageMonitor() == ReportTypeProvider.ReportDestination.INNER
  }

  override fun isHotReloadEnabled(): Boolean {
    return config.reportTypeProvider.networkMonitor() == ReportTypeProvider.ReportDestination.INNER
  }

  /**
   * Forwards the crash details to the host; an exception here is logged and dropped, so this
   * method returns normally to the crash handling that called it.
   */
  override fun onNativeCrash(
    errClass: String,
    errMsg: String,
    mainThreadStracktrace: List<PortalInfo.StacktraceElement>?
  ) {
    try {
      config.appInfoProviderExtra.onNativeCrash(errClass, errMsg, mainThreadStracktrace)
    } catch (e: Throwable) {
      LLog.error(TAG, e, "onNativeCrash error")
    }
  }

  /**
   * Unguarded field read, like getRegion and getApiKey.
   */
  override fun getDeAppId(): Int {
    return config.deAppId
  }
}
