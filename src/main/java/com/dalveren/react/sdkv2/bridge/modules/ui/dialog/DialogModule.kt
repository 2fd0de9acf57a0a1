package com.dalveren.react.sdkv2.bridge.modules.ui.dialog

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.PopupData
import com.dalveren.react.sdkv2.bridge.protocol.PopupResponse
import com.dalveren.react.sdkv2.util.JsonUtil2

/**
 * NAME is the bridge name JS looks this module up by. The popup is shown on the UI thread, and only
 * when the tag names the current page.
 */
@ReactModule(name = DialogModule.NAME)
abstract class DialogModule(context: ReactApplicationContext) :
    ReactBaseModule<DialogHelper>(context) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    open fun showPopup(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread { runShowPopup(promise, this, reactTag, data) }
    }

    companion object {
        const val NAME = "GADialog"

        private fun runShowPopup(promise: Promise, module: DialogModule, reactTag: Int, data: String) {
            val resolver = PromiseCallback<PopupResponse>(promise)
            val activity: Activity? = module.currentActivity
            val helper: DialogHelper? = module.helper
            if (module.isMatchingReactTag(reactTag) && activity != null && helper != null) {
                try {
                    val popupData = JsonUtil2.fromJson(data, PopupData::class.java)
                    if (popupData != null) {
                        helper.showDialog(activity, popupData, resolver)
                    } else {
                        promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("Invalid popup data")))
                    }
                } catch (e: Exception) {
                    // Bad popup data resolves, not rejects, with DataResponse.error.
                    promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>(e.message ?: "")))
                }
            } else {
                promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("Screen is not on top")))
            }
        }
    }
}
