/*
 * Mirrors the first-generation shortcut module on the second-generation React base classes,
 * offering the same three JavaScript calls for pinned shortcuts under the same module name. Each
 * call is posted to the UI thread, gated by isMatchingReactTag and then run through
 * ThreadUtilsV2.execute against the ShortcutService. Replies go through PromiseCallback. Adding a
 * shortcut answers with an ApiResult, the existence check with the raw status and the support
 * check with the service's own answer.
 */
package com.dalveren.addon.shortcut.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.shortcut.ShortcutService
import com.dalveren.addon.shortcut.proto.PinnedShortcutInfoRequest
import com.dalveren.addon.shortcut.proto.PinnedShortcutResponse
import com.dalveren.addon.shortcut.proto.ShortcutStatus
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdkv2.util.ThreadUtilsV2

@ReactModule(name = RNAppShortcutV2.MODULE_NAME)
class RNAppShortcutV2(private val provider: ShortcutService, reactContext: ReactApplicationContext): ReactBaseModule<ShortcutHelperV2>(reactContext) {

    companion object {
        const val MODULE_NAME = "GAAppShortcut"

        @JvmStatic fun runAddPinnedShortcut(module: RNAppShortcutV2, reactTag: Int, infoJson: String?, promise: Promise) {
            val activity = module.currentActivity ?: return
            if (!module.isMatchingReactTag(reactTag)) return PromiseCallback<ApiResult<PinnedShortcutResponse>>(promise)
                .resolve(ApiResult.failureWithMessage("Screen is not on top"))

            // A parse exception becomes a failure carrying its localized message, or an empty one,
            // and it stops the call before the service is reached.
            val request = try {
                JsonConfig.GSON.fromJson(infoJson, PinnedShortcutInfoRequest::class.java)
            } catch (e: Exception) {
                PromiseCallback<ApiResult<PinnedShortcutResponse>>(promise)
                    .resolve(ApiResult.failureWithMessage(e.localizedMessage ?: ""))
                return
            }
            // When the helper is null no work is scheduled. Its provider is the service handed to
            // the helper in initHelper.
            module.helper?.let {
                val promiseResolver = PromiseCallback<ApiResult<PinnedShortcutResponse>>(promise)
                ThreadUtilsV2.execute {
                    try {
                        val response = it.provider.createPinnedShortcut(activity, request)
                        promiseResolver.resolve(ApiResult.successWithData(PinnedShortcutResponse(response)))
                    } catch (e: Throwable) {
                        promiseResolver.resolve(ApiResult.failureWithMessage(e.localizedMessage ?: ""))
                    }
                }
            }
        }

        private fun runIsPinnedShortcutExist(module: RNAppShortcutV2, reactTag: Int, shortcutId: String?, promise: Promise) {
            // A refused tag answers with UNSUPPORTED_CALL. Otherwise the service's status goes
            // back as it is, without an ApiResult wrapper.
            if (!module.isMatchingReactTag(reactTag)) return PromiseCallback<Any?>(promise).resolve(ShortcutStatus.UNSUPPORTED_CALL)
            module.helper?.let {
                val promiseResolver = PromiseCallback<Any?>(promise)
                ThreadUtilsV2.execute {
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
     * This ignores the activity and wraps the module's own service.
     */
    override fun initHelper(activity: ReactHostActivity?): ShortcutHelperV2 {
        return ShortcutHelperV2(provider)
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
            // A refused tag answers false without calling the service.
            if (!isMatchingReactTag(reactTag)) return@runOnUiThread PromiseCallback<Any?>(promise).resolve(false)
            helper?.let {
                val promiseResolver = PromiseCallback<Any?>(promise)
                ThreadUtilsV2.execute { promiseResolver.resolve(it.provider.isPinnedShortcutSupported()) }
            }
        }
    }
}
