/*
 * Exposes three promise-based calls to React JavaScript for pinned shortcuts, all answered by a
 * ShortcutService. Each @ReactMethod posts its work to the UI thread and checks the reactTag with
 * isMatchingReactTag. It then hands the service call to ThreadUtils2.execute and settles the
 * promise through a PromiseResolver2 from inside that block. The service is reached through the
 * helper built by initHelper, which wraps the same service this module was constructed with.
 */
package com.dalveren.addon.shortcut.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.shortcut.ShortcutService
import com.dalveren.addon.shortcut.proto.PinnedShortcutInfoRequest
import com.dalveren.addon.shortcut.proto.PinnedShortcutResponse
import com.dalveren.addon.shortcut.proto.ShortcutStatus
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdk.util.ThreadUtils2

@ReactModule(name = RNAppShortcut.MODULE_NAME)
class RNAppShortcut(private val provider: ShortcutService, reactContext: ReactApplicationContext): ReactBaseModule<ShortcutHelper>(reactContext) {

    companion object {
        const val MODULE_NAME = "GAAppShortcut"

        fun runAddPinnedShortcut(module: RNAppShortcut, reactTag: Int, infoJson: String?, promise: Promise) {
            // With no current activity the method returns before any reply is made. Otherwise the
            // activity is captured here for the later service call.
            val activity = module.currentActivity ?: return
            // A tag that isMatchingReactTag refuses is answered with a failure.
            if (!module.isMatchingReactTag(reactTag)) return PromiseResolver2<ApiResult<PinnedShortcutResponse>>(promise)
                .resolve(ApiResult.failureWithMessage("Screen is not on top"))

            // Malformed JSON is answered as a failure carrying the parser's message, or an empty
            // message when it has none, and the service is not called.
            val request = try {
                JsonConfig.GSON.fromJson(infoJson, PinnedShortcutInfoRequest::class.java)
            } catch (e: Exception) {
                PromiseResolver2<ApiResult<PinnedShortcutResponse>>(promise)
                    .resolve(ApiResult.failureWithMessage(e.localizedMessage ?: ""))
                return
            }
            // A null helper means nothing is scheduled. Otherwise the resolver is made here and
            // captured by the work block.
            module.helper?.let {
                val promiseResolver = PromiseResolver2<ApiResult<PinnedShortcutResponse>>(promise)
                ThreadUtils2.execute {
                    try {
                        val response = it.provider.createPinnedShortcut(activity, request)
                        promiseResolver.resolve(ApiResult.successWithData(PinnedShortcutResponse(response)))
                    } catch (e: Throwable) {
                        promiseResolver.resolve(ApiResult.failureWithMessage(e.localizedMessage ?: ""))
                    }
                }
            }
        }

        private fun runIsPinnedShortcutExist(module: RNAppShortcut, reactTag: Int, shortcutId: String?, promise: Promise) {
            // A refused tag answers with UNSUPPORTED_CALL. Otherwise the status from checkShortcut
            // is passed through unwrapped, unlike the ApiResult replies of addPinnedShortcut.
            if (!module.isMatchingReactTag(reactTag)) return PromiseResolver2<Any?>(promise).resolve(ShortcutStatus.UNSUPPORTED_CALL)
            module.helper?.let {
                val promiseResolver = PromiseResolver2<Any?>(promise)
                ThreadUtils2.execute {
                    promiseResolver.resolve(
                        it.provider.checkShortcut(
                            shortcutId
                        )
                    )
                }
            }
        }
    }

    /**
     * The activity is not used, and the helper simply holds this module's service.
     */
    override fun initHelper(activity: ReactHostActivity?): ShortcutHelper {
        return ShortcutHelper(provider)
    }

    override fun getName(): String = MODULE_NAME

    @ReactMethod
    fun addPinnedShortcut(reactTag: Int, infoJson: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread { runAddPinnedShortcut(this, reactTag, infoJson, promise) }
    }

    @ReactMethod
    fun isPinnedShortcutExist(reactTag: Int, shortcutId: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread { runIsPinnedShortcutExist(this, reactTag, shortcutId, promise) }
    }

    @ReactMethod
    fun isSupportPinnedShortcut(reactTag: Int, promise: Promise) {
        UiThreadUtil.runOnUiThread{
            // A refused tag reports false rather than a failure.
            if (!isMatchingReactTag(reactTag)) return@runOnUiThread PromiseResolver2<Any?>(promise).resolve(false)
            helper?.let {
                val promiseResolver = PromiseResolver2<Any?>(promise)
                ThreadUtils2.execute { promiseResolver.resolve(it.provider.isPinnedShortcutSupported()) }
            }
        }
    }
}
