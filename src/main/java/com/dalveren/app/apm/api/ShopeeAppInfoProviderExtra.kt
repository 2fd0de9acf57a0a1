/*
 * Gives the monitoring library facts and hooks from the host app: experiment JSON, the tracker
 * session id, CCMS module versions, Hermes heap data and GC, activity checks, and forwarding of
 * non-fatal errors, native crashes and restart requests to the app's own managers. Application
 * state is read through the injected ShopeeApplication or its static get(), so each result
 * reflects the user component that is current at call time. Several DRE and feature hooks only
 * return fixed values (null, empty string, false or DEFAULT). Hermes calls catch every Throwable,
 * so runtime failures never reach the caller.
 */
package com.dalveren.app.apm.api

import android.app.Activity
import com.facebook.hermes.instrumentation.HermesRuntimeInstrumentation
import com.facebook.react.bridge.ReactContext
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.ReactActivity3 as AppReactActivity
import com.dalveren.app.safemode.SafeModeManager
import com.dalveren.app.safemode.domain.model.CrashType
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.provider.AppInfoProviderExtra
import com.dalveren.react.sdkv2.activity.ReactActivity
import com.dalveren.shopeetracker.ShopeeTracker
import com.ixbevo.merge_common.ui.base.BaseActivity as MergeBaseActivity
import java.util.concurrent.Executor

class ShopeeAppInfoProviderExtra(val application: ShopeeApplication) : AppInfoProviderExtra {

    override fun getAbTestTrackInfo(key: String): String {
        // A missing link in the chain (no user component, no experiment manager or no JSON for the
        // key) yields an empty string rather than null.
        return application.userComponent?.experimentManager()?.getExperimentJson(key)?.toString() ?: ""
    }

    override fun getDeSessionId(): String {
        return ShopeeTracker.getInstance().sessionId
    }

    override fun getNativeHomepageBundleVersion(): String {
        return ""
    }

    override val renderEngineType: AppInfoProviderExtra.RenderEngineType
        get() = AppInfoProviderExtra.RenderEngineType.DEFAULT

    override val isFeniks: Boolean
        get() = false

    override fun getCcmsModuleVerison(): String {
        // CCMS counts as initialised only when it is bound to the current user component
        val userComponent = CcmsConfigManager.appUser
        val isInited = userComponent != null && userComponent === ShopeeApplication.get()?.userComponent
        if (isInited) {
            return try {
                // Module info pairs become a map rendered by toString, e.g. pairs (a,1) and (b,2)
                // give "{a=1, b=2}". A null list yields the text "null", and any exception is
                // logged and returns "error".
                ShopeeApplication.get().userComponent.ccmsConfigManager().getModuleInfoList()?.associate { it.first to it.second }.toString()
            } catch (err: Throwable) {
                AppLogger.error("getCcmsModuleVersion, err: $err")
                "error"
            }
        }
        // Reached only when the identity check fails, so callers get a fixed marker string instead
        // of version data.
        AppLogger.info("CcmsModuleVersionCollec", "ccms module not init, skip!")
        return "ccms not init"
    }

    override fun getDreEngineExecutor(activity: Activity): Executor? {
        return null
    }

    override fun getDreBundleVersion(activity: Activity): String {
        return ""
    }

    override fun getHermesHeapInfo(context: ReactContext, isExecute: Boolean): Map<String, Long>? {
        return try {
            // The holder supplies the native JS runtime pointer for this React context, and
            // isExecute is passed straight to the instrumentation call.
            HermesRuntimeInstrumentation.getHeapInfo(context.javaScriptContextHolder.get(), isExecute)
        } catch (t: Throwable) {
            // Failures are logged only when LLog is enabled and are otherwise silent; either way
            // the method returns null.
            if (LLog.enabled) {
                LLog.log("LuBanMgr", "getHermesHeapInfo error")
            }
            null
        }
    }

    override fun getDreHermesHeapInfo(context: Activity, isExecute: Boolean): Map<String, Long>? {
        return null
    }

    override fun forceHermesGC(context: ReactContext) {
        try {
            HermesRuntimeInstrumentation.forceHermesGC(context.javaScriptContextHolder.get())
        } catch (t: Throwable) {
            if (LLog.enabled) {
                LLog.log("LuBanMgr", "forceHermesGC error")
            }
        }
    }

    override fun forceDreHermesGC(activity: Activity) {

    }

    override fun isReactActivity(activity: Activity): Boolean {
        // Any of the three React host activity types counts, and so does any subclass of them.
        return activity is AppReactActivity
                || activity is ReactActivity
                || activity is com.facebook.react.ReactActivity
    }

    override fun isHomeActivity(activity: Activity): Boolean {
        return activity is HomeActivity
    }

    override fun isDreActivity(activity: Activity): Boolean {
        return false
    }

    override fun delayApplicationInit(): Boolean {
        return false
    }

    override fun onReportNonFatalException(throwable: Throwable, errorCategory: String?) {
        // Non-empty categories pass through, but an empty string is turned into null, so "" and
        // null are reported the same way.
        if (errorCategory != null && errorCategory.isNotEmpty()) {
            LuBanMgr.getNonFatalTracker().report(throwable, errorCategory)
        } else {
            LuBanMgr.getNonFatalTracker().report(throwable, null)
        }
    }

    override fun onNativeCrash(errClass: String, errMsg: String, stacktrace: List<PortalInfo.StacktraceElement>?) {
        AppLogger.info("onNativeCrash, errClass: $errClass, errMsg: $errMsg")
        // The synthetic Exception carries the native message. Each native frame becomes a
        // StackTraceElement with an empty class name and line number 0, keeping only method and
        // file. With a null list the exception keeps the JVM stack captured here.
        val exception = Exception(errMsg).apply {
            stacktrace?.map {
                StackTraceElement("", it.method, it.file, 0)
            }?.toTypedArray()?.let { stackTrace = it }
        }
        SafeModeManager.reportCrash(exception, CrashType.NATIVE_CRASH)
    }

    override fun restartApp(killProcess: Boolean, reason: String?, detail: String?) {
        // killProcess, reason and detail are passed unchanged to the app's restart-to-splash
        // routine.
        ShopeeApplication.restartToSplash(killProcess, reason, detail)
    }

    override fun isAutoEnterLiveTab(): Boolean {
        return false
    }

    override fun isBaseActivity(activity: Activity): Boolean {
        // Class.isInstance lets subclasses of either base activity match.
        baseActivityClasses.forEach {
            if (it.isInstance(activity)) return true
        }
        return false
    }

    companion object {
        /**
         * Shared by all instances, and membership is tested only through isBaseActivity.
         */
        val baseActivityClasses = setOf(
            BaseActivity::class.java,
            MergeBaseActivity::class.java,
        )
    }

}
