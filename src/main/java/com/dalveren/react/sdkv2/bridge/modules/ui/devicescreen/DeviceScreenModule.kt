/*
 * Lets JavaScript control the host activity's window: whether the keep-screen-on flag is set and
 * what brightness the window overrides. Each React method moves work onto the UI thread, where
 * window changes are made. The reset method calls runResetBrightness directly, while the other two
 * hand their arguments to dispatch task objects. Each run function checks that the caller's react
 * tag matches this module, requires a non-null helper, edits the current activity's window, and
 * resolves the promise with a DataResponse success or an error carrying the exception message.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.devicescreen

import com.dalveren.addon.share.bridge.react.ShareDispatchTaskV2
import com.dalveren.addon.share.bridge.react.ShareDispatchTask
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.DeviceScreenAutoLockData
import com.dalveren.react.sdkv2.bridge.protocol.DeviceScreenBrightnessData
import com.dalveren.react.sdkv2.util.JsonUtil2

@ReactModule(name = DeviceScreenModule.NAME)
open class DeviceScreenModule(context: ReactApplicationContext) :
    ReactBaseModule<DeviceScreenHelper>(context) {

    companion object {
        const val NAME = "GADeviceScreen"

        /**
         * Turning auto-lock on means letting the screen sleep, so isEnabled true clears
         * FLAG_KEEP_SCREEN_ON and false adds it.
         */
        @JvmStatic
        fun runEnabledAutoLock(
            promise: Promise,
            module: DeviceScreenModule,
            reactTag: Int,
            params: String
        ) {
            val promiseResolver = PromiseCallback<DataResponse<Any?>>(promise)

            // A tag that does not match this module is answered with a bare error and the window
            // is not touched.
            if (module.isMatchingReactTag(reactTag)) {
                // A params string that parses to null makes the !! below throw; that exception is
                // caught and reported as an error.
                val param: DeviceScreenAutoLockData? = JsonUtil2.fromJson(params)
                module.helper?.let {
                    val activity = module.currentActivity
                    try {
                        // A null currentActivity throws here and ends up in the catch as an error
                        // response, with "" if the exception has no message.
                        val window = activity!!.window
                        if (param!!.isEnabled) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        } else {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                        promiseResolver.resolve(DataResponse.success())
                    } catch (e: java.lang.Exception) {
                        promiseResolver.resolve(DataResponse.error(e.message ?: ""))
                    }
                }
            } else {
                // Unlike the other run functions, this branch resolves the raw promise with the
                // response's JSON instead of going through PromiseCallback.
                promise.resolve(DataResponse.error<Any?>().toJson())
            }
        }

        @JvmStatic
        fun runSetBrightness(
            promise: Promise,
            module: DeviceScreenModule,
            reactTag: Int,
            params: String
        ) {
            val promiseResolver = PromiseCallback<DataResponse<Any?>>(promise)

            if (module.isMatchingReactTag(reactTag)) {
                val param: DeviceScreenBrightnessData? = JsonUtil2.fromJson(params)
                module.helper?.let {
                    val activity = module.currentActivity
                    try {
                        // A value outside 0..1, such as 1.5, makes require throw
                        // IllegalArgumentException; the catch sends that message back as the error
                        // text.
                        require(param!!.brightness in 0.0F..1.0F) {
                            "brightness must be between 0.0 to 1.0 (inclusive)"
                        }
                        val window = activity!!.window
                        val layoutParams: WindowManager.LayoutParams = window.attributes
                        layoutParams.screenBrightness = param.brightness
                        // The attributes are assigned back to the window because changing the
                        // LayoutParams object on its own is not applied to the window.
                        window.attributes = layoutParams
                        promiseResolver.resolve(DataResponse.success())
                    } catch (e: java.lang.Exception) {
                        promiseResolver.resolve(DataResponse.error(e.message ?: ""))
                    }
                }
            } else {
                promiseResolver.resolve(DataResponse.error())
            }
        }

        fun runResetBrightness(promise: Promise, module: DeviceScreenModule, reactTag: Int) {
            val promiseResolver = PromiseCallback<DataResponse<Any?>>(promise)

            if (module.isMatchingReactTag(reactTag)) {
                module.helper?.let {
                    val activity = module.currentActivity

                    try {
                        val window = activity!!.window
                        val layoutParams: WindowManager.LayoutParams = window.attributes
                        // BRIGHTNESS_OVERRIDE_NONE removes the window's override, so the screen
                        // returns to the user's system brightness.
                        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                        window.attributes = layoutParams
                        promiseResolver.resolve(DataResponse.success())
                    } catch (e: java.lang.Exception) {
                        promiseResolver.resolve(DataResponse.error(e.message ?: ""))
                    }
                }
            } else {
                promiseResolver.resolve(DataResponse.error())
            }
        }
    }

    override fun getName(): String = NAME

    /**
     * The helper is built without using the activity; the run functions only check that it exists.
     */
    override fun initHelper(activity: ReactHostActivity?): DeviceScreenHelper {
        return DeviceScreenHelper()
    }

    @ReactMethod
    open fun enabledAutoLock(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareDispatchTaskV2(promise, this, reactTag, params, 2))
    }

    @ReactMethod
    open fun setBrightness(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareDispatchTask(promise, this, reactTag, params, 2))
    }

    @ReactMethod
    open fun resetBrightness(reactTag: Int, params: String, promise: Promise) {
        // Runs on the UI thread because window attributes must be changed there.
        UiThreadUtil.runOnUiThread { runResetBrightness(promise, this, reactTag) }
    }
}
