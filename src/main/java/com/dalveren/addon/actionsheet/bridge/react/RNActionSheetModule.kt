/*
 * Serves the JavaScript showActionSheet call. The JSON request is parsed on the calling thread;
 * the rest runs on the UI thread, where the host tag is checked, the per-host helper is fetched
 * and the provider builds the dialog. The promise is either rejected here with a specific code or
 * wrapped in a PromiseResolver and handed to ReactActionSheetListener.
 */
package com.dalveren.addon.actionsheet.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNActionSheetModule.MODULE_NAME)
class RNActionSheetModule(
    private val reactContext: ReactApplicationContext,
    private val provider: ActionSheetDialogFactory
) :
    ReactBaseModule<ActionSheetHelper>(reactContext) {

    companion object {
        /**
         * This is the module name seen from JavaScript, and RNActionSheetModuleV2 uses the same
         * name.
         */
        const val MODULE_NAME = "GAActionSheet"
    }

    @ReactMethod
    fun showActionSheet(hostTag: Int, request: String?, promise: Promise) {
        // A null model is not rejected here; the check on the UI thread rejects it as
        // E_INVALID_REQUEST.
        val model = JsonModel.fromJson(request, ActionSheetRequest::class.java)

        UiThreadUtil.runOnUiThread {
            // Calls whose hostTag does not match this module's host are rejected.
            if (isMatchingReactTag(hostTag)) {
                // return@runOnUiThread leaves only the lambda; the promise is already rejected, so
                // nothing else settles it.
                val helper = getHelper() ?: run {
                    promise.reject("E_NO_HELPER", "No action sheet helper for this host")
                    return@runOnUiThread
                }

                val promiseResolver = PromiseResolver<ActionSheetResponse>(promise)
                val activity = helper.activity?.context

                // An empty items list is treated like a missing request, so the dialog factory
                // never gets a request without items.
                if (activity == null || model == null || model.items.isNullOrEmpty()) {
                    promise.reject("E_INVALID_REQUEST", "Missing host context, request or items")
                    return@runOnUiThread
                }

                // Nothing resolves the promise here; from this point the listener owns it.
                helper.provider.createDialog(
                    activity,
                    model,
                    ReactActionSheetListener(promiseResolver)
                )
            } else {
                promise.reject("E_NOT_ON_TOP", "Screen is not on top")
            }
        }
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * Every helper gets the module's provider, so all hosts share one factory.
     */
    override fun initHelper(host: ReactHostActivity?): ActionSheetHelper {
        return ActionSheetHelper(host, provider)
    }
}
