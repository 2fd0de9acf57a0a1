package com.dalveren.addon.contactpicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.proto.PickContactData
import com.dalveren.addon.contactpicker.proto.PickContactResult
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

/**
 * React module that opens the system contact picker and resolves the promise with the picked
 * contact's name and phone. The pending promise is kept on the activity's ContactPickerReactModule
 * helper until the picker's result comes back.
 */
@ReactModule(name = RNContactPickerModule.NAME)
class RNContactPickerModule(
    reactContext: ReactApplicationCompatContext,
    private val provider: ContactPicker,
) : CompatReactBaseActivityResultModule<ContactPickerReactModule>(reactContext) {

    override fun getName(): String = NAME

    override fun initHelper(activity: ReactHostActivity?): ContactPickerReactModule =
        ContactPickerReactModule(provider)

    /**
     * Only a pick started by this module has a pending callback; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = getHelper(false) ?: return
        val callback = helper.callback ?: return
        helper.callback = null
        val uri = data?.data
        val activity = currentActivity
        if (resultCode == Activity.RESULT_OK && data != null && uri != null && activity != null) {
            helper.provider.readContact(
                data,
                activity.contentResolver,
                uri,
                object : ContactPicker.ResultCallback<PickContactResult> {
                    override fun onResult(result: PickContactResult) {
                        callback.resolve(result.toApiResult())
                    }
                }
            )
        } else {
            // A cancelled pick or a missing contact URI, as in the web bridge: code 2.
            callback.resolve(PickContactResult.Failure(errorCode = 2).toApiResult())
        }
    }

    override fun onNewIntent(intent: Intent?) {
    }

    @ReactMethod
    fun pickContact(reactTag: Int, params: String?, promise: Promise) {
        // Calls for another React root are answered with a failure instead of opening the picker.
        if (!isMatchingReactTag(reactTag)) {
            PromiseResolver2<ApiResult<PickContactData>>(promise)
                .resolve(ApiResult.failureWithMessage("Screen is not on top"))
            return
        }
        UiThreadUtil.runOnUiThread { processRequest(promise, this, params) }
    }

    companion object {
        const val NAME = "GAContactPicker"

        /**
         * Runs on the UI thread: keeps the promise on the helper and opens the picker. A second pick
         * before the first result replaces the pending promise.
         */
        @JvmStatic
        fun processRequest(promise: Promise, module: RNContactPickerModule?, params: String?) {
            val resolver = PromiseResolver2<ApiResult<PickContactData>>(promise)
            val activity = module?.currentActivity
            val helper = module?.helper
            if (activity == null || helper == null) {
                resolver.resolve(ApiResult.failureWithMessage("currentActivity is null"))
                return
            }
            helper.callback = resolver
            helper.provider.pickContact(activity) { helper.provider.dismiss(activity) }
        }

        private fun PickContactResult.toApiResult(): ApiResult<PickContactData> =
            when (this) {
                is PickContactResult.Success -> ApiResult.successWithData(PickContactData(name, phone))
                is PickContactResult.Failure -> ApiResult.failureWithCode(errorCode, "")
            }
    }
}
