/*
 * Routes HostBridge calls to the providers in LuBanMulSDK.Config. Log calls go to aptLogProvider,
 * app, device and user data to appInfoProvider, and report-destination checks to
 * reportTypeProvider. Each provider call runs in a try/catch on Throwable: a failure is logged
 * under TAG and the caller gets a fixed fallback. The remaining interface methods return constants
 * or do nothing. The adapter keeps no state beyond config, which it reads again on every call.
 */
package com.dalveren.luban.inner

import android.app.Activity
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.LuBanMulSDK
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2.HostBridge
import com.dalveren.luban.provider.ReportTypeProvider
import okhttp3.OkHttpClient
import java.util.concurrent.Executor

/**
 * @description 实现 AppInfoListener，将调用转发到传入 config 中的 provider，出错时记录日志并返回默认值。
 */
internal class MulAppInfoListenerAdapter(val config: LuBanMulSDK.Config) : HostBridge {

  /**
   * Catching Throwable rather than Exception means even an Error from the provider is logged and
   * swallowed. A failed log line is simply lost.
   */
  override fun aptLog(debug: Boolean, format: String, vararg args: Any) {
    try {
      config.aptLogProvider.aptLog(debug, format, *args)
    } catch (e: Throwable) {
      LLog.e(TAG, e, "aptLog error")
    }
  }

  /**
   * The provider's factory lambda is returned as is, not a built client. On failure null is
   * returned, the same value that means no factory was supplied.
   */
  override fun getOkHttpClientProvider(): (() -> OkHttpClient)? {
    return try {
      config.appInfoProvider.getHttpClient()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getHttpClientTpl error")
      null
    }
  }

  /**
   * On failure -1 is returned, which is below any real count, so callers can tell a failed lookup
   * from zero bundles.
   */
  override fun getBundleCount(): Int {
    return try {
      config.appInfoProvider.getBundleCount()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getBundleCount error")
      -1
    }
  }

  /**
   * The string lookups here, getDeviceId and getUserId, fall back to an empty string. A failed
   * lookup then looks the same to callers as an unset value.
   */
  override fun getBundleVersion(): String {
    return try {
      config.appInfoProvider.getBundleVersion()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getBundleVersion error")
      ""
    }
  }

  override fun getDeviceId(): String {
    return try {
      config.appInfoProvider.getDeviceId()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getDeviceId error")
      ""
    }
  }

  /**
   * On failure null is returned, the same result as a provider that has no context for this
   * activity.
   */
  override fun getReactContext(activity: Activity): ReactContext? {
    return try {
      config.appInfoProvider.getReactContext(activity)
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getReactContext error")
      null
    }
  }

  override fun getUserId(): String {
    return try {
      config.appInfoProvider.getUserId()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getUserId error")
      ""
    }
  }

  /**
   * On failure false is returned, so a provider error suppresses a repeated tab LCP report rather
   * than triggering one.
   */
  override fun shouldTabLcpRepeatReport(pageId: String): Boolean {
    return try {
      config.appInfoProvider.shouldTabLcpRepeatReport(pageId)
    } catch (e: Throwable) {
      LLog.e(TAG, e, "shouldTabLcpRepeatReport error")
      false
    }
  }

  /**
   * The listener is passed through untouched. If the provider throws, this adapter does not notify
   * the listener of the failure.
   */
  override fun uploadLog(task: LogTask, listener: AptLogFailureListener?) {
    try {
      config.aptLogProvider.uploadLog(task, listener)
    } catch (e: Throwable) {
      LLog.e(TAG, e, "uploadLog error")
    }
  }

  override fun getSdkVersion(): String? {
    return try {
      config.appInfoProvider.getDeviceFingerprint()
    } catch (e: Throwable) {
      LLog.e(TAG, e, "getDeviceFingerPrint error")
      ""
    }
  }

  override fun onInit() {
  }

  /**
   * These config reads have no try/catch, so any exception they raise reaches the caller.
   */
  override fun getRegion(): String {
    return config.region
  }

  override fun isDebuggable(): Boolean {
    return config.reportTypeProvider.imageMonitor() == ReportTypeProvider.ReportDestination.INNER
  }

  override fun getApiKey(): String {
    return config.appKey
  }

  override fun delayApplicationInit(): Boolean {
    return false
  }

  override fun isHotReloadEnabled(): Boolean {
    return config.reportTypeProvider.networkMonitor() == ReportTypeProvider.ReportDestination.INNER
  }

  companion object {
    private const val TAG = "MulAppInfoListenerAdapter"
  }

  /**
   * The Hermes GC requests are no-ops, and the heap-info methods below return null, so this
   * adapter never supplies heap data.
   */
  override fun forceDreHermesGC(activity: Activity) {}

  override fun forceHermesGC(reactContext: ReactContext) {}

  override fun getAbTestTrackInfo(pointId: String): String? {
    return ""
  }

  override fun getCcmsModuleVerison(): String? {
    return ""
  }

  override fun getDeAppId(): Int {
    return config.deAppId
  }

  override fun getDeSessionId(): String {
    return ""
  }

  override fun getDreBundleVersion(activity: Activity): String {
    return ""
  }

  override fun getDreEngineExecutor(activity: Activity): Executor? {
    return null
  }

  override fun getDreHermesHeapInfo(activity: Activity, forceGc: Boolean): Map<String, Long>? {
    return null
  }

  override fun getHermesHeapInfo(reactContext: ReactContext, forceGc: Boolean): Map<String, Long>? {
    return null
  }

  override fun getNativeHomepageBundleVersion(): String {
    return ""
  }

  /**
   * A render engine type of -1, together with false from every isXxxActivity check, means no
   * activity is classified by this adapter.
   */
  override fun getRenderEngineType(): Int {
    return -1
  }

  override fun isAutoEnterLiveTab(): Boolean {
    return false
  }

  override fun isBaseActivity(activity: Activity): Boolean {
    return false
  }

  override fun isDreActivity(activity: Activity): Boolean {
    return false
  }

  override fun isFeniks(): Boolean {
    return false
  }

  override fun isHomeActivity(activity: Activity): Boolean {
    return false
  }

  override fun isReactActivity(activity: Activity): Boolean {
    return false
  }

  /**
   * Native crash reports passed in are dropped: nothing is logged or forwarded.
   */
  override fun onNativeCrash(
    errClass: String,
    errMsg: String,
    stacktrace: List<PortalInfo.StacktraceElement>?
  ) {
  }
}
