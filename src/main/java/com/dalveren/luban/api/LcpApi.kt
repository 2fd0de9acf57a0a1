/*
 * Exposes page-load timing hooks, mostly by delegating straight to static LcpHelper functions that
 * act on a View or Activity. Only getSequenceDebugInfo and isInPageLoading need the LcpModuleApi
 * from api(), and neither catches exceptions, so a resolution failure after initialization reaches
 * the caller. api() looks in SpearStore, then in the SpearRegistry factory map, and before
 * AppContext is initialized returns NoOpLcpModuleApi when no factory works.
 */
package com.dalveren.luban.api

import android.app.Activity
import android.view.View

import androidx.annotation.Keep

import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.api.lcp.LcpSequenceDebugOutput
import com.dalveren.luban.api.lcp.NoOpLcpModuleApi
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

@Keep
class LcpApi: ModuleApi<LcpModuleApi>() {
    @Keep
    fun getSequenceDebugInfo(myPid: Int): LcpSequenceDebugOutput? {
        // The nullable return lets the module report no debug output for the given process id.
        return api().getSequenceDebugInfo(myPid)

    }

    @Keep
    fun getTimeOfViewLoaded(view: View): Long?{
        // These view and activity helpers do not call api(), so they work the same whether or not
        // the module can be resolved.
        return LcpHelper.getTimeOfViewLoaded(view)
    }

    @Keep
    fun ignoreView(view: View){
        LcpHelper.ignoreView(view)
    }

    @Keep
    fun isInPageLoading(){
        api().isInPageLoading()
    }

    @Keep
    fun resetSkeletonScreen(activity: Activity){
        LcpHelper.resetSkeletonScreen(activity)
    }

    @Keep
    fun resetTimeOfViewLoaded(view: View){
        LcpHelper.resetTimeOfViewLoaded(view)
    }

    @Keep
    fun setFullLoadTime(activity: Activity) {
        LcpHelper.setFullLoadTime(activity)
    }

    @Keep
    fun setSkeletonScreen(activity: Activity){
        LcpHelper.setSkeletonScreen(activity)
    }

    @Keep
    fun setTimeOfViewLoaded(view: View){
        LcpHelper.setTimeOfViewLoaded(view)
    }

    override fun api(): LcpModuleApi {
        var result: LcpModuleApi? = null
        try {
            result = SpearStore.resolve(LcpModuleApi::class.java)
        } catch (e: Throwable) {
            // SpearStore 初始化异常，兜底
            // Luban SDK 未初始化前，get 返回 NoOpModuleApi
            // Luban SDK 已初始化，get 返回 null，则继续抛出异常
        }
        if (result != null) {
            return result
        }
        // After initialization a missing or wrongly typed factory result throws, and a factory
        // exception propagates uncaught.
        if (AppContext.isInitialized) {
            result = SpearRegistry.FACTORIES[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
            if (result != null) {
                return result
            } else {
                throw RuntimeException("get ${LcpModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            }
        } else {
            // Before initialization, factory failures are converted to null so the no-op module is
            // returned instead.
            result = try {
                SpearRegistry.FACTORIES[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
            } catch (e: Throwable) {
                null
            }
            return result ?: NoOpLcpModuleApi()
        }
    }
}
