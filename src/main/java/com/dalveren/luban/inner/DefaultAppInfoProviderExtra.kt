/*
 * Implements AppInfoProviderExtra by forwarding each function and property getter to the
 * interface's default through super, so behaviour and results are exactly those defaults.
 * Functions carry @Keep, while the two properties carry @get:Keep so the annotation lands on the
 * generated getter, the member a shrinker would otherwise drop or rename.
 */
package com.dalveren.luban.inner

import android.app.Activity
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.provider.AppInfoProviderExtra
import java.util.concurrent.Executor

class DefaultAppInfoProviderExtra : AppInfoProviderExtra {

    @Keep
    override fun isHomeActivity(activity: Activity): Boolean {
        return super.isHomeActivity(activity)
    }

    @Keep
    override fun isReactActivity(activity: Activity): Boolean {
        return super.isReactActivity(activity)
    }

    @Keep
    override fun isBaseActivity(activity: Activity): Boolean {
        return super.isBaseActivity(activity)
    }

    @Keep
    override fun isDreActivity(activity: Activity): Boolean {
        return super.isDreActivity(activity)
    }

    /**
     * A property override reads super.isFeniks in a custom getter instead of calling a function,
     * and since the getter never touches field there is no backing field, which is why the
     * annotation targets the getter.
     */
    @get:Keep
    override val isFeniks: Boolean
        get() = super.isFeniks

    @Keep
    override fun getDreBundleVersion(activity: Activity): String? {
        return super.getDreBundleVersion(activity)
    }

    @Keep
    override fun getDreEngineExecutor(activity: Activity): Executor? {
        return super.getDreEngineExecutor(activity)
    }

    /**
     * The isRetry flag passes through untouched, and the map result is nullable, so callers must
     * handle a null map.
     */
    @Keep
    override fun getDreHermesHeapInfo(activity: Activity, isRetry: Boolean): Map<String, Long>? {
        return super.getDreHermesHeapInfo(activity, isRetry)
    }

    @Keep
    override fun getHermesHeapInfo(context: ReactContext, isRetry: Boolean): Map<String, Long>? {
        return super.getHermesHeapInfo(context, isRetry)
    }

    @Keep
    override fun forceHermesGC(context: ReactContext) {
        super.forceHermesGC(context)
    }

    @Keep
    override fun forceDreHermesGC(activity: Activity) {
        super.forceDreHermesGC(activity)
    }

    @Keep
    override fun getDeSessionId(): String {
        return super.getDeSessionId()
    }

    @Keep
    override fun getAbTestTrackInfo(experimentName: String): String? {
        return super.getAbTestTrackInfo(experimentName)
    }

    @Keep
    override fun isAutoEnterLiveTab(): Boolean {
        return super.isAutoEnterLiveTab()
    }

    /**
     * activityName is nullable and forwarded as is, so the default sees the same null a caller
     * passes.
     */
    @Keep
    override fun onReportNonFatalException(
        throwable: Throwable,
        activityName: String?
    ) {
        super.onReportNonFatalException(throwable, activityName)
    }

    /**
     * The nullable stacktraceElements list goes to the default unchanged, null included.
     */
    @Keep
    override fun onNativeCrash(
        crashType: String,
        crashMessage: String,
        stacktraceElements: List<PortalInfo.StacktraceElement>?
    ) {
        super.onNativeCrash(crashType, crashMessage, stacktraceElements)
    }

    @get:Keep
    override val renderEngineType: AppInfoProviderExtra.RenderEngineType
        get() = super.renderEngineType

    /**
     * All three arguments reach the default unchanged, and entryPage and prevPage may each be
     * null.
     */
    @Keep
    override fun restartApp(forceRestart: Boolean, entryPage: String?, prevPage: String?) {
        super.restartApp(forceRestart, entryPage, prevPage)
    }

    @Keep
    override fun delayApplicationInit(): Boolean {
        return super.delayApplicationInit()
    }

    @Keep
    override fun getNativeHomepageBundleVersion(): String {
        return super.getNativeHomepageBundleVersion()
    }

    @Keep
    override fun getCcmsModuleVerison(): String? {
        return super.getCcmsModuleVerison()
    }
}
