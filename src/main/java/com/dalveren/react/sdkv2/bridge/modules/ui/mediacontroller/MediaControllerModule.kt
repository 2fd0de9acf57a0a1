/*
 * Bridges JavaScript media requests (resize, recent image, video, edit, get and crop image) to a
 * MediaControllerHelper. Each @ReactMethod posts a task to the UI thread that carries the JS
 * promise, this module, the caller's react tag and the JSON payload. The companion's handlers then
 * check that the tag matches, that an activity is current and that a helper exists. They parse the
 * payload into its request type and hand the helper a PromiseCallback wrapping the promise. On
 * every failure path the promise is resolved with an error DataResponse rather than rejected, and
 * activity results reach the same helper through onActivityResult.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.file.impl.BridgeTask
import com.dalveren.addon.file.impl.FileReadTask
import com.dalveren.addon.location.bridge.react.DeferredCall
import com.dalveren.addon.location.bridge.react.DeferredCallV2
import com.dalveren.addon.share.bridge.react.ShareAuthTask
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CropImageRequest
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.EditImageRequest
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.GetImageRequest
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.GetRecentImageRequest
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.GetVideoRequest
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.ResizeImageRequest
import com.dalveren.react.sdkv2.util.JsonUtil2

/**
 * The class is abstract and its bridge methods are open, so a subclass can override any of them;
 * the helper's type is fixed to MediaControllerHelper by the base class's type argument.
 */
@ReactModule(name = MediaControllerModule.NAME)
abstract class MediaControllerModule(context: ReactApplicationContext) :
    ReactBaseActivityResultModule<MediaControllerHelper>(context) {

    // The dispatch* functions are the entry points run by the UI-thread tasks posted below.
    companion object {
        const val NAME = "GAMediaController"

        /**
         * Runs on the UI thread, and the outcome is decided in this order: a failed screen guard
         * gives "Screen is not on top", a payload that parses to null gives "Invalid request", a
         * thrown exception gives its message, and otherwise the helper owns the callback.
         */
        private fun resizeImageOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            // Inside this block `this` is the PromiseCallback, handed to the helper and used by
            // resolve on failure.
            with(PromiseCallback<Any>(promise)) {
                // The tag check, activity and helper are read into locals because Kotlin cannot
                // smart-cast another object's properties; the locals are what let currentActivity
                // and helper be used as non-null below.
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                // All three conditions share one else branch, so the caller cannot tell a tag
                // mismatch from a missing activity or a missing helper.
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        // fromJson is typed as nullable here, so a null result and an exception
                        // thrown while parsing take different branches below.
                        val request: ResizeImageRequest? = JsonUtil2.fromJson(data, ResizeImageRequest::class.java)
                        if (request != null) {
                            // The parsed request only gates this call: resizeImage receives just
                            // the callback, and from here only the helper settles the promise.
                            helper.resizeImage(this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        // This catches exceptions from both the parse and the helper call, and the
                        // promise is still resolved with an error rather than rejected.
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchResizeImage(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            // Only delegates; the private handler holds all of the logic.
            resizeImageOnUi(promise, keepAlive, reactTag, data)
        }

        /**
         * Same guard, parse and error order as resizeImageOnUi, here for GetRecentImageRequest.
         */
        private fun getRecentImageOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            with(PromiseCallback<Any>(promise)) {
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        val request: GetRecentImageRequest? = JsonUtil2.fromJson(data, GetRecentImageRequest::class.java)
                        if (request != null) {
                            // As with resize, the parsed request is not passed on; only the
                            // callback reaches the helper.
                            helper.getRecentImage(this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchGetRecentImage(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            getRecentImageOnUi(promise, keepAlive, reactTag, data)
        }

        /**
         * Same guard and error handling as the other handlers, but this one passes the activity
         * and the parsed request to the helper as well as the callback.
         */
        private fun getVideoOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            with(PromiseCallback<Any>(promise)) {
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        val request: GetVideoRequest? = JsonUtil2.fromJson(data, GetVideoRequest::class.java)
                        if (request != null) {
                            // currentActivity is the non-null value read at the guard; it is not
                            // read again from the module.
                            helper.getVideo(currentActivity, request, this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchGetVideo(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            getVideoOnUi(promise, keepAlive, reactTag, data)
        }

        /**
         * Same shape as getVideoOnUi: it parses EditImageRequest and passes the activity, the
         * request and the callback to helper.editImage.
         */
        private fun editImageOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            with(PromiseCallback<Any>(promise)) {
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        val request: EditImageRequest? = JsonUtil2.fromJson(data, EditImageRequest::class.java)
                        if (request != null) {
                            helper.editImage(currentActivity, request, this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchEditImage(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            editImageOnUi(promise, keepAlive, reactTag, data)
        }

        /**
         * Same shape as resizeImageOnUi: GetImageRequest is parsed and checked for null, but
         * helper.getImage receives only the callback.
         */
        private fun getImageOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            with(PromiseCallback<Any>(promise)) {
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        val request: GetImageRequest? = JsonUtil2.fromJson(data, GetImageRequest::class.java)
                        if (request != null) {
                            helper.getImage(this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchGetImage(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            getImageOnUi(promise, keepAlive, reactTag, data)
        }

        /**
         * Same shape as getVideoOnUi, for CropImageRequest and helper.cropImage.
         */
        private fun cropImageOnUi(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            with(PromiseCallback<Any>(promise)) {
                val matchingReactTag = keepAlive.isMatchingReactTag(reactTag)
                val currentActivity = keepAlive.currentActivity
                val helper = keepAlive.helper
                if (matchingReactTag && currentActivity != null && helper != null) {
                    try {
                        val request: CropImageRequest? = JsonUtil2.fromJson(data, CropImageRequest::class.java)
                        if (request != null) {
                            helper.cropImage(currentActivity, request, this)
                        } else {
                            resolve(DataResponse.error<Any>("Invalid request"))
                        }
                    } catch (e: Exception) {
                        resolve(DataResponse.error<Any>(e.message ?: ""))
                    }
                } else {
                    resolve(DataResponse.error<Any>("Screen is not on top"))
                }
            }
        }

        @JvmStatic
        fun dispatchCropImage(
            promise: Promise,
            keepAlive: MediaControllerModule,
            reactTag: Int,
            data: String,
        ) {
            cropImageOnUi(promise, keepAlive, reactTag, data)
        }
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Each bridge method returns at once and does its work through UiThreadUtil.runOnUiThread; the
     * promise travels with the posted task so that it can be settled from there.
     */
    @ReactMethod
    open fun editImage(reactTag: Int, data: String, promise: Promise) {
        // The task classes posted by these methods are all built from the same promise, module,
        // tag and payload arguments.
        UiThreadUtil.runOnUiThread(DeferredCallV2(promise, this, reactTag, data))
    }

    @ReactMethod
    open fun getVideo(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(FileReadTask(promise, this, reactTag, data))
    }

    @ReactMethod
    open fun resizeImage(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareAuthTask(promise, this, reactTag, data))
    }

    @ReactMethod
    open fun getRecentImage(reactTag: Int, data: String, promise: Promise) {
        // Unlike the others, this method posts a lambda that calls dispatchGetRecentImage
        // directly, with this module as keepAlive.
        UiThreadUtil.runOnUiThread { dispatchGetRecentImage(promise, this, reactTag, data) }
    }

    @ReactMethod
    open fun getImage(reactTag: Int, data: String, promise: Promise) {
        // BridgeTask takes one extra integer argument beyond the four shared by the other tasks.
        UiThreadUtil.runOnUiThread(BridgeTask(promise, this, reactTag, data, 4))
    }

    @ReactMethod
    open fun compressLocalImageToFileSize(data: String, promise: Promise) {
        promise.resolve("Not implemented!")
    }

    @ReactMethod
    open fun cropImage(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(DeferredCall(promise, this, reactTag, data))
    }

    /**
     * Forwards every activity result to the helper, and drops the result when no helper exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val helper = helper ?: return
        helper.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * New intents are ignored; this module only acts on activity results.
     */
    override fun onNewIntent(intent: Intent?) = Unit

}
