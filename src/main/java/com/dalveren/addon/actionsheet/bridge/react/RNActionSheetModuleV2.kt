/*
 * Follows the same flow as RNActionSheetModule, but the UI-thread work lives in the static
 * runShowActionSheet, run through a ReactTaskRunnable that carries the host tag, a kind code, the
 * module, the parsed request and the promise. Every failure rejects with the single code
 * E_ACTION_SHEET and differs only in its message. On success, a PromiseCallback wrapped in
 * ReactActionSheetListenerV2 takes over the promise.
 */
package com.dalveren.addon.actionsheet.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNActionSheetModuleV2.MODULE_NAME)
class RNActionSheetModuleV2(
    private val reactContext: ReactApplicationContext,
    private val provider: ActionSheetDialogFactory,
) : ReactBaseModule<ActionSheetHelperV2>(reactContext) {

    companion object {
        /**
         * This name is the same one RNActionSheetModule registers.
         */
        const val MODULE_NAME = "GAActionSheet"

        /** showActionSheet's UI-thread step (ReactTaskRunnable kind 0). */
        @JvmStatic
        fun runShowActionSheet(module: RNActionSheetModuleV2, hostTag: Int, model: ActionSheetRequest?, promise: Promise) {
            // Only the module whose host matches hostTag handles the call; others reject it.
            if (module.isMatchingReactTag(hostTag)) {
                // Returning promise.reject(...) both rejects and exits, because reject returns
                // Unit.
                val helper = module.getHelper() ?: return promise.reject("E_ACTION_SHEET", "Action sheet host is not available")

                val promiseCallback = PromiseCallback<ActionSheetResponse>(promise)
                val activity = helper.activity?.context

                // These are the same three checks as in RNActionSheetModule; an empty items list
                // counts as a request that cannot be shown.
                if (activity == null || model == null || model.items.isNullOrEmpty()) {
                    promise.reject("E_ACTION_SHEET", "Action sheet request cannot be shown")
                    return
                }

                // The promise is not settled here; the listener settles it later.
                helper.provider.createDialog(
                    activity,
                    model,
                    ReactActionSheetListenerV2(promiseCallback)
                )
            } else {
                promise.reject("E_ACTION_SHEET", "Screen is not on top")
            }
        }
    }

    @ReactMethod
    fun showActionSheet(hostTag: Int, request: String?, promise: Promise) {
        // Parsing runs on the calling thread before the hop, so only the parsed model crosses to
        // the UI thread.
        val model = JsonModel.fromJson(request, ActionSheetRequest::class.java)

        // Everything after parsing, including every rejection, happens inside the runnable on the
        // UI thread.
        UiThreadUtil.runOnUiThread(ReactTaskRunnable(hostTag, 0, this, model, promise))
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    override fun initHelper(host: ReactHostActivity?): ActionSheetHelperV2 {
        return ActionSheetHelperV2(host, provider)
    }
}
