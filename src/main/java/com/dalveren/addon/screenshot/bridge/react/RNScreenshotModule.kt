/*
 * React Native module, exposed to JS as GAScreenshotDetector, that lets a screen start and stop
 * screenshot detection. Both methods move to the UI thread and answer a failure when the reactTag
 * fails isMatchingReactTag. Otherwise they work through the helper: register stores a
 * ScreenshotEventListener under the reactTag and hands it to the controller, while unregister
 * drops that entry and asks the controller to stop. Every outcome resolves the promise with a JSON
 * DataResponse string.
 */
package com.dalveren.addon.screenshot.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

@ReactModule(name = RNScreenshotModule.NAME)
class RNScreenshotModule(
    internal val reactContext: ReactApplicationCompatContext,
    private val provider: ScreenshotController
) : CompatReactBaseModule<ScreenshotHelper>(reactContext) {

    override fun initHelper(host: ReactHostActivity): ScreenshotHelper {
        // The helper carries the controller and the listener map keyed by reactTag that both React
        // methods use.
        return ScreenshotHelper(provider)
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun registerDetection(reactTag: Int, param: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // Calls for another reactTag are answered with a failure here.
            if (!isMatchingReactTag(reactTag)) {
                // The failure goes back as a resolved JSON string with code 1, so the JS caller
                // does not receive a rejected promise.
                promise.resolve(NavigatorJson.gson.toJson(DataResponse.failureWithCode<Any>(1, "Screen is not on top")))
                return@runOnUiThread
            }

            val listener = ScreenshotEventListener(this, reactTag)
            // A helper must exist at this point; the !! turns a null into a NullPointerException.
            val moduleHelper = getHelper()!!

            // The entry is stored before the controller call, so it stays even if registration
            // fails; registering again for the same tag replaces the earlier listener.
            moduleHelper.listeners[reactTag] = listener

            // The controller's boolean picks the response: true gives success, false gives a
            // failure with code 1.
            val result: DataResponse<Any> = if (moduleHelper.provider.registerListener(listener)) {
                DataResponse.success()
            } else {
                DataResponse.failureWithCode(1, "Error occurred while registering for screenshot")
            }
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    @ReactMethod
    fun unregisterDetection(reactTag: Int, param: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            if (!isMatchingReactTag(reactTag)) {
                promise.resolve(NavigatorJson.gson.toJson(DataResponse.failureWithCode<Any>(1, "Screen is not on top")))
                return@runOnUiThread
            }

            val moduleHelper = getHelper()!!
            moduleHelper.listeners.remove(reactTag)

            // unregisterListener is given no listener, so the controller is told to stop whichever
            // tag's entry was removed.
            val result: DataResponse<Any> = if (moduleHelper.provider.unregisterListener()) {
                DataResponse.success()
            } else {
                DataResponse.failureWithCode(1, "Error occurred while unregistering for screenshot")
            }
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    companion object {
        /**
         * NAME is the module name seen by JS; the two PROPERTY keys are the field names in each
         * emitted event payload.
         */
        const val NAME = "GAScreenshotDetector"
        const val PROPERTY_REACT_TAG = "reactTag"
        const val PROPERTY_DATA = "data"
    }
}
