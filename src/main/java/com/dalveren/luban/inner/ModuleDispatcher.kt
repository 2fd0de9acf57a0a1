/*
 * Routes activity input and lifecycle callbacks to the launch, LCP/full-load, FPS and RN-lag
 * modules, each built by its provider object behind a lazy wrapper on first use. Every module
 * group gets its own try block, so one module that throws does not stop the groups after it. Most
 * failures go to LuBanSDK.nonFatal(). The FPS and RN-lag steps drop theirs, and runCatching
 * discards them in two methods. The getters hand out either the module itself or the lazy wrapper,
 * which leaves creation to the caller.
 */
package com.dalveren.luban.inner

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import com.dalveren.luban.LuBanSDK
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.init.FpsModuleHolder
import com.dalveren.luban.init.LcpFullLoadModuleHolder
import com.dalveren.luban.init.RnLagModuleHolder

/** Hands activity events to the monitor modules and gives out the module holders. */
object ModuleDispatcher {
    // module apis
    @get:JvmName("launch2ApiLazy")
    private val launch2Api by synchronizedLazy(Launch2ModuleProvider)
    /**
     * Both delegated properties get a renamed JVM getter because the default names, getLaunch2Api
     * and getModuleHolder, would clash with the public functions of the same signature below.
     */
    @get:JvmName("moduleHolderLazy")
    private val moduleHolder by synchronizedLazy(ModuleHolderProvider)
    /**
     * Kept as Lazy objects rather than delegated, so every use reads .value and the holder is
     * built on first access, for example on the first touch event.
     */
    private val fpsHolder = synchronizedLazy(FpsHolderProvider)
    private val rnLagHolder = synchronizedLazy(RnLagHolderProvider)
    private val networkModule = synchronizedLazy(NetworkModuleProvider)
    private val rnCrashModule = synchronizedLazy(RnCrash2ModuleProvider)
    private val customModule = synchronizedLazy(CustomModuleProvider)
    /**
     * Public and delegated, so the first read of imageModule runs ImageModuleProvider, and later
     * reads return that same instance.
     */
    val imageModule by synchronizedLazy(ImageModuleProvider)
    /**
     * Plain lazy is synchronized by default; a null result (no storage module) is cached and never
     * retried. Callers read these four through their getters' .value.
     */
    private val storageModule = lazy(StorageModuleProvider)

    /**
     * Launch goes first, then LCP and full load. A throw from the launch step is reported, and the
     * LCP/full-load step still receives the event.
     */
    fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        try {
            getLaunch2Api()?.dispatchKeyEvent(activity, event)
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        // LCP / full load
        try {
            // LCP and full load share one try block, so if lcpModuleApi throws, fullLoadModuleApi
            // misses that event.
            getModuleHolder()?.apply {
                lcpModuleApi?.dispatchKeyEvent(activity, event)
                fullLoadModuleApi?.dispatchKeyEvent(activity, event)
            }
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    /**
     * Touch events reach four groups in order: launch, LCP/full load, FPS, RN lag.
     */
    fun dispatchTouchEvent(activity: Activity, ev: MotionEvent) {
        // Launch
        try {
            getLaunch2Api()?.dispatchTouchEvent(activity, ev)
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        // LCP / full load
        try {
            getModuleHolder()?.apply {
                lcpModuleApi?.dispatchTouchEvent(activity, ev)
                fullLoadModuleApi?.dispatchTouchEvent(activity, ev)
            }
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        // FPS
        try {
            // Failures here and in the RN-lag step are caught and ignored, not reported to
            // nonFatal().
            fpsHolder.value?.apply {
                fpsModuleApi?.dispatchTouchEvent(activity, ev)
            }
        } catch (ignore: Throwable) {}
        // RN Lag
        try {
            rnLagHolder.value?.apply{
                rnLagModuleApi?.dispatchTouchEvent(activity, ev)
            }
        } catch(ignore: Throwable) {

        }
    }

    fun onActivityReportFullyDrawn(activity: Activity) {
        // The Result from runCatching is discarded, so a failure is neither reported nor rethrown.
        runCatching { getLaunch2Api()?.onActivityReportFullyDrawn(activity) }
    }

    fun onActivityEnterAnimationComplete(activity: Activity) {
        runCatching { getLaunch2Api()?.onActivityEnterAnimationComplete(activity) }
    }

    /**
     * Follows the same order and failure handling as dispatchKeyEvent, and also forwards keyCode.
     */
    fun onActivityKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        // Launch
        try {
            getLaunch2Api()?.onKeyDown(activity, keyCode, event)
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
        // LCP / full load
        try {
            getModuleHolder()?.apply {
                lcpModuleApi?.onKeyDown(activity, keyCode, event)
                fullLoadModuleApi?.onKeyDown(activity, keyCode, event)
            }
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    /**
     * Only the LCP and full-load modules receive new intents and restarts. The launch module does
     * not.
     */
    fun onActivityNewIntent(activity: Activity, intent: Intent) {
        // LCP / full load
        try {
            getModuleHolder()?.apply {
                lcpModuleApi?.onActivityNewIntent(activity, intent)
                fullLoadModuleApi?.onActivityNewIntent(activity, intent)
            }
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    fun onActivityRestart(activity: Activity) {
        // LCP / full load
        try {
            getModuleHolder()?.apply {
                lcpModuleApi?.onActivityRestart(activity)
                fullLoadModuleApi?.onActivityRestart(activity)
            }
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    /**
     * Only the launch module receives onTouchEvent, unlike dispatchTouchEvent, which reaches all
     * four groups.
     */
    fun onActivityTouchEvent(activity: Activity, event: MotionEvent) {
        // Launch
        try {
            getLaunch2Api()?.onTouchEvent(activity, event)
        } catch (t:Throwable) {
            LuBanSDK.nonFatal().reportException(t)
        }
    }

    /**
     * Null when Launch2ModuleProvider finds no Launch2ModuleApi. Every dispatch method then skips
     * its launch step through ?.
     */
    fun getLaunch2Api(): Launch2ModuleApi? {
        return launch2Api
    }

    /**
     * Declared nullable to match ModuleHolderProvider's function type, although its invoke builds
     * a new LcpFullLoadModuleHolder.
     */
    fun getModuleHolder(): LcpFullLoadModuleHolder? {
        return moduleHolder
    }

    fun getFpsHolder(): FpsModuleHolder? = fpsHolder.value

    fun getRNLagHolder(): RnLagModuleHolder? = rnLagHolder.value

    /**
     * Returns the wrapper without evaluating it, so the provider runs on the caller's first .value
     * read, not here.
     */
    fun getNetworkModule() = networkModule

    fun getRnCrashModule() = rnCrashModule

    fun getCustomModule() = customModule

    fun getStorageModule() = storageModule

}
