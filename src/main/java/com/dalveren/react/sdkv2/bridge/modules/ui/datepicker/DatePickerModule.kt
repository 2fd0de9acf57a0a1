package com.dalveren.react.sdkv2.bridge.modules.ui.datepicker

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerOption
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerResult
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerOption
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerResult
import com.dalveren.react.sdkv2.util.JsonUtil2

/**
 * NAME is the bridge name JS looks this module up by. Each call hops to the UI thread and reaches
 * the page's helper only when the tag names the current page.
 */
@ReactModule(name = DatePickerModule.NAME)
abstract class DatePickerModule(context: ReactApplicationContext) :
    ReactBaseModule<BaseDatePickerHelper>(context) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    open fun show(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread { runShow(promise, this, reactTag, data) }
    }

    @ReactMethod
    open fun showTimePicker(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread { runShowTimePicker(promise, this, reactTag, data) }
    }

    companion object {
        const val NAME = "GADatePicker"

        private fun runShow(promise: Promise, module: DatePickerModule, reactTag: Int, data: String) {
            val resolver = PromiseCallback<DatePickerResult>(promise)
            val activity: Activity? = module.currentActivity
            val helper: BaseDatePickerHelper? = module.helper
            if (module.isMatchingReactTag(reactTag) && activity != null && helper != null) {
                try {
                    val option = JsonUtil2.fromJson(data, DatePickerOption::class.java)
                    if (option != null) {
                        helper.showDatePicker(activity, option, resolver)
                    } else {
                        promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("invalid option")))
                    }
                } catch (e: Exception) {
                    // A bad option resolves, not rejects, with DataResponse.error.
                    promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>(e.message ?: "")))
                }
            } else {
                promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("Screen is not on top")))
            }
        }

        private fun runShowTimePicker(promise: Promise, module: DatePickerModule, reactTag: Int, data: String) {
            val resolver = PromiseCallback<TimePickerResult>(promise)
            val activity: Activity? = module.currentActivity
            val helper: BaseDatePickerHelper? = module.helper
            if (module.isMatchingReactTag(reactTag) && activity != null && helper != null) {
                try {
                    val option = JsonUtil2.fromJson(data, TimePickerOption::class.java)
                    if (option != null) {
                        helper.showTimePickerDialog(activity, option, resolver)
                    } else {
                        promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("invalid option")))
                    }
                } catch (e: Exception) {
                    promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>(e.message ?: "")))
                }
            } else {
                promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("Screen is not on top")))
            }
        }
    }
}
