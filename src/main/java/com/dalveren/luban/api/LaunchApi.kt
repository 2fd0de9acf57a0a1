/*
 * Forwards launch-tracking calls to a Launch2ModuleApi implementation and records where the app or
 * a page was started from. The six methods that forward to the module call api() inside a try
 * block and swallow any Throwable, including the RuntimeException that api() itself can throw. The
 * start-source setters bypass the module and write straight to AppStartFrom or JumpingPageManager,
 * so their exceptions are not caught. api() is called again for every forwarded call and looks
 * first in SpearStore, then in the SpearRegistry factory map, and before AppContext is initialized
 * falls back to NoOpLaunch2ModuleApi.
 */
package com.dalveren.luban.api

import android.app.Activity

import androidx.annotation.Keep

import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.api.launch2.NoOpLaunch2ModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.AppStartFrom
import com.dalveren.luban.common.utils.page.JumpingPageManager

@Keep
class LaunchApi: ModuleApi<Launch2ModuleApi>() {

    private fun printStackTrace(e: Throwable) {
        // Stack traces are not printed; the failure is swallowed.
    }

    /**
     * Typed source of a page visit; setJumpingPageRealFrom and setTargetPageRealFrom convert it to
     * the strings "icon", "notification", "deeplink", or an empty string for OTHER.
     */
    enum class PageSourceType {
        ICON, NOTIFICATION, DEEP_LINK, OTHER
    }

    @Keep
    fun addLaunch2Endpoint(businessId: String, timestamp: Long) {
        try {
            // Because api() is inside the try, a failure to resolve the module after
            // initialization is swallowed here, the same as a failure inside the module.
            api().setLaunch2Endpoint(businessId, timestamp)
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    @Keep
    fun reportNow(activity: Activity?, from: Int = 0) {
        try {
            // A null activity and the default from of 0 are passed through unchanged.
            api().reportNow(activity, from)
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    @Keep
    fun setAppStartFromDeeplink(url: String = "") {
        // This does not depend on the module being resolved; an empty url is stored when the
        // caller gives none.
        AppStartFrom.setStartFrom("deeplink", url)
    }

    @Keep
    fun setAppStartFromNotification(url: String = "") {
        AppStartFrom.setStartFrom("notification", url)
    }

    @Keep
    fun setJumpingPageRealFrom(
        activity: Activity,
        type: PageSourceType,
        link: String = ""
    ) {
        // The when is an expression over the enum, so it must stay exhaustive; adding a
        // PageSourceType constant fails compilation until this mapping and the one in
        // setTargetPageRealFrom both handle it.
        val sourceType = when (type) {
            PageSourceType.DEEP_LINK -> "deeplink"
            PageSourceType.NOTIFICATION -> "notification"
            PageSourceType.OTHER -> ""
            PageSourceType.ICON -> "icon"
        }
        JumpingPageManager.setJumpingPage(activity, sourceType, link)
    }

    @Keep
    fun setLaunch2ExtraInfo1(info: MutableMap<String, Any?>) {
        try {
            api().setExtraInfo1(info)
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    @Keep
    fun setLaunch2ExtraInfo2(info: Map<String, Any?>) {
        try {
            api().setExtraInfo2(info)
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    @Keep
    fun setLaunch2Page(businessId: String) {
        try {
            api().setLaunch2Page(businessId)
        } catch (e: Throwable) {
            printStackTrace(e)
        }
    }

    @Keep
    fun setLiveStreamExtraInfo(info: Map<String, Any?>) {
        try {
            // Unlike the other forwarders, this catch does not route through printStackTrace.
            api().setLiveStreamExtraInfo(info)
        } catch (e: Throwable) {
            // Failures are ignored here.
        }
    }

    @Keep
    fun setTargetPageRealFrom(
        activity: Activity,
        type: PageSourceType,
        url: String = ""
    ) {
        val sourceType = when (type) {
            PageSourceType.DEEP_LINK -> "deeplink"
            PageSourceType.NOTIFICATION -> "notification"
            PageSourceType.OTHER -> ""
            PageSourceType.ICON -> "icon"
        }
        JumpingPageManager.setTargetPage(activity, sourceType, url)
    }

    /**
     * Tries SpearStore first; any exception there is swallowed so the SpearRegistry factory
     * map is consulted next.
     */
    override fun api(): Launch2ModuleApi {
        var result: Launch2ModuleApi? = null
        try {
            result = SpearStore.resolve(Launch2ModuleApi::class.java)
        } catch (e: Throwable) {
            // SpearStore 初始化异常，兜底
            // Luban SDK 未初始化前，get 返回 NoOpModuleApi
            // Luban SDK 已初始化，get 返回 null，则继续抛出异常
        }
        // A non-null SpearStore result wins, so the factory map is only reached when the store
        // returned null or threw.
        if (result != null) {
            return result
        }
        // Once the context is initialized, a missing factory counts as an error instead of a
        // reason to use the no-op fallback.
        if (AppContext.isInitialized) {
            // The cast is safe-cast, so a factory that returns the wrong type yields null and
            // leads to the throw below; an exception from the factory itself is not caught here
            // and propagates.
            result = SpearRegistry.FACTORIES[Launch2ModuleApi::class.java]?.invoke() as? Launch2ModuleApi
            if (result != null) {
                return result
            } else {
                throw RuntimeException("get ${Launch2ModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            }
        } else {
            // Before initialization any factory failure is turned into null, so for example a
            // throwing factory still ends with a NoOpLaunch2ModuleApi being returned.
            result = try {
                SpearRegistry.FACTORIES[Launch2ModuleApi::class.java]?.invoke() as? Launch2ModuleApi
            } catch (e: Throwable) {
                null
            }
            return result ?: NoOpLaunch2ModuleApi()
        }
    }
}
