/*
 * Exposes screen controls to React: setting or resetting window brightness, and toggling whether
 * the screen is kept on. Each bridge method posts its work to the UI thread. The work checks the
 * caller's tag with isMatchingReactTag before touching the current activity's window. The
 * companion functions hold the brightness logic and take the module explicitly. Outcomes are
 * resolved, never rejected: a DataResponse success, or an error carrying the exception message or
 * an empty string.
 */
package com.dalveren.react.sdk.bridge.modules.ui.devicescreen

import com.dalveren.addon.screenshot.bridge.react.ScreenshotDispatchRunnable
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.bridge.protocol.DeviceScreenAutoLockData
import com.dalveren.react.sdk.bridge.protocol.DeviceScreenBrightnessData
import com.dalveren.react.sdk.util.BridgeJsonUtils

@ReactModule(name = DeviceScreenModule.NAME)
open class DeviceScreenModule(
    context: ReactApplicationContext
) : ReactBaseModule<DeviceScreenHelper>(context) {

    override fun getName(): String {
        return NAME
    }

    override fun initHelper(activity: ReactHostActivity?): DeviceScreenHelper {
        // Every call builds a fresh helper; the shown methods only check that it is non-null
        // through helper?.run.
        return DeviceScreenHelper()
    }

    @ReactMethod
    open fun setBrightness(reactTag: Int, params: String, promise: Promise) {
        // Window attributes are changed on the UI thread, so the work is posted there rather than
        // run on the bridge thread.
        UiThreadUtil.runOnUiThread { runSetBrightness(promise, this, reactTag, params) }
    }

    @ReactMethod
    open fun resetBrightness(reactTag: Int, params: String, promise: Promise) {
        // The runnable receives the promise, this module and the tag; params is not passed on.
        UiThreadUtil.runOnUiThread(ScreenshotDispatchRunnable(promise, this, reactTag))
    }

    @ReactMethod
    open fun enabledAutoLock(reactTag: Int, params: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // Success and caught failures are resolved through this wrapper, while the
            // tag-mismatch branch below resolves the raw promise with the serialized error.
            val c1 = PromiseResolver2<DataResponse<Any?>>(promise)
            if (isMatchingReactTag(reactTag)) {
                val data = BridgeJsonUtils.fromJson(params, DeviceScreenAutoLockData::class.java)
                helper?.run {
                    val activity = currentActivity
                    try {
                        // A null activity or null parsed data throws NullPointerException here,
                        // which the catch turns into an error response whose text falls back to an
                        // empty string.
                        val window = activity!!.window
                        // isEnabled true clears FLAG_KEEP_SCREEN_ON so the system may lock the
                        // screen; false sets it, keeping the screen on while this window is
                        // visible.
                        if (data!!.isEnabled) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        } else {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                        c1.resolve(DataResponse.success())
                    } catch (e: Exception) {
                        c1.resolve(DataResponse.error(e.message ?: ""))
                    }

                }
            } else {
                promise.resolve(DataResponse.error<Any?>().toJson())
            }
        }
    }

    companion object {
        const val NAME = "GADeviceScreen"

        fun runSetBrightness(
            promise: Promise,
            module: DeviceScreenModule,
            reactTag: Int,
            params: String
        ) {
            val c1 = PromiseResolver2<DataResponse<Any?>>(promise)
            if (module.isMatchingReactTag(reactTag)) {
                val data = BridgeJsonUtils.fromJson(params, DeviceScreenBrightnessData::class.java)
                module.helper?.run {
                    val activity = module.currentActivity
                    try {
                        val brightness = data!!.brightness
                        // Example: 0.5 passes and becomes the window brightness; 1.5 throws
                        // IllegalArgumentException with this message, which is resolved as the
                        // error text.
                        require(brightness in 0f..1f) {
                            "brightness must be between 0.0 to 1.0 (inclusive)"
                        }
                        // The attributes object is edited and then assigned back, since the
                        // assignment is what pushes the change to the window.
                        val layoutParams = activity!!.window.attributes
                        layoutParams.screenBrightness = brightness
                        activity.window.attributes = layoutParams
                        c1.resolve(DataResponse.success())
                    } catch (e: Exception) {
                        c1.resolve(DataResponse.error(e.message ?: ""))
                    }
                }
            } else {
                c1.resolve(DataResponse.error())
            }
        }

        @JvmStatic
        fun runResetBrightness(
            promise: Promise,
            module: DeviceScreenModule,
            reactTag: Int
        ) {
            val c1 = PromiseResolver2<DataResponse<Any?>>(promise)
            if (module.isMatchingReactTag(reactTag)) {
                module.helper?.run {
                    val activity = module.currentActivity
                    try {
                        val layoutParams = activity!!.window.attributes
                        // BRIGHTNESS_OVERRIDE_NONE drops the per-window override so the system
                        // brightness setting applies again.
                        layoutParams.screenBrightness =
                            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                        activity.window.attributes = layoutParams
                        c1.resolve(DataResponse.success())
                    } catch (e: Exception) {
                        c1.resolve(DataResponse.error(e.message ?: ""))
                    }
                }
            } else {
                c1.resolve(DataResponse.error())
            }
        }
    }
}
