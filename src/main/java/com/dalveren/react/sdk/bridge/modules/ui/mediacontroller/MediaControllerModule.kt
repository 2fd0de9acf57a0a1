/*
 * Exposes media operations to JavaScript as a React Native module and moves each call onto the UI
 * thread. The getImage and getRecentImage calls run the companion's run* functions directly, while
 * the other calls pass the same arguments to task objects from the share addon. Each run* function
 * wraps the promise in a PromiseResolver2 and checks that the reactTag matches and that a current
 * activity and a MediaControllerHelper exist. It then parses the JSON string into a typed request
 * and passes the resolver to the helper. Failures are reported by resolving the promise with a
 * DataResponse error instead of rejecting it, and activity results go to the same helper.
 */
package com.dalveren.react.sdk.bridge.modules.ui.mediacontroller

import com.dalveren.addon.share.bridge.react.ShareMediaTaskV2
import com.dalveren.addon.share.bridge.react.ShareMediaTask
import com.dalveren.addon.share.bridge.react.ShareDispatchTaskV2
import com.dalveren.addon.share.bridge.react.ShareDispatchTask
import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CropImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.EditImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetRecentImageRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoRequest
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ResizeImageRequest
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * Abstract, so only a concrete subclass can be registered; the type argument makes module.helper a
 * MediaControllerHelper for the run* functions.
 */
@ReactModule(name = MediaControllerModule.NAME)
abstract class MediaControllerModule(context: ReactApplicationContext) :
    ReactBaseActivityResultModule<MediaControllerHelper>(context) {

    @ReactMethod
    open fun compressLocalImageToFileSize(data: String, promise: Promise) {
        promise.resolve("Not implemented!")
    }

    @ReactMethod
    open fun cropImage(reactTag: Int, data: String, promise: Promise) {
        // Promise, module, tag and payload go unchanged to ShareMediaTask on the UI thread, and
        // settling the promise is left to that task.
        UiThreadUtil.runOnUiThread(ShareMediaTask(promise, this, reactTag, data))
    }

    @ReactMethod
    open fun editImage(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareMediaTaskV2(promise, this, reactTag, data))
    }

    @ReactMethod
    open fun getImage(reactTag: Int, data: String, promise: Promise) {
        // The lambda captures this module. runGetImage resolves the promise with an error on any
        // failed check or parse, and otherwise leaves settling it to the helper.
        UiThreadUtil.runOnUiThread { runGetImage(promise, this, reactTag, data) }
    }

    override fun getName(): String {
        // Returns the same NAME given to @ReactModule; JavaScript looks the module up by this
        // string.
        return NAME
    }

    @ReactMethod
    open fun getRecentImage(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            runGetRecentImage(promise, this, reactTag, data)
        }
    }

    @ReactMethod
    open fun getVideo(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareDispatchTaskV2(promise, this, reactTag, data, 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = this.helper
        // Results that arrive while no helper is set are ignored without error.
        if (helper != null) {
            currentActivity
            helper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * New intents are ignored; only activity results reach the helper.
     */
    override fun onNewIntent(intent: Intent?) {}

    @ReactMethod
    open fun resizeImage(reactTag: Int, data: String, promise: Promise) {
        UiThreadUtil.runOnUiThread(ShareDispatchTask(promise, this, reactTag, data, 1))
    }

    companion object {
        /**
         * Module name seen from JavaScript; changing it breaks every caller that looks the module
         * up by this string.
         */
        const val NAME = "GAMediaController"

        @JvmStatic
        fun runCropImage(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            // The resolver wraps the bridge promise and is the only object used to settle it in
            // this function, on errors as well.
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            // A mismatched tag, a null activity and a null helper all end in the same "Screen is
            // not on top" error, so the message does not show which check failed.
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    // A null parse result becomes "Invalid request", and anything thrown while
                    // parsing lands in the catch below.
                    val request = BridgeJsonUtils.fromJson(data, CropImageRequest::class.java)
                    if (request != null) {
                        // The helper gets the resolver and settles the promise on this path; the
                        // catch also covers exceptions the helper throws synchronously.
                        helper.cropImage(activity, request, resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    // An exception without a message yields an error response with an empty
                    // string.
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }

        /**
         * Uses the same checks and error messages as runCropImage, but parses an EditImageRequest
         * and delegates to helper.editImage.
         */
        @JvmStatic
        fun runEditImage(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    val request = BridgeJsonUtils.fromJson(data, EditImageRequest::class.java)
                    if (request != null) {
                        helper.editImage(activity, request, resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }

        /**
         * Follows runCropImage's checks, but the activity is only tested for null. The parsed
         * GetImageRequest only decides between calling helper.getImage and answering "Invalid
         * request", and the helper receives just the resolver.
         */
        fun runGetImage(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    val request = BridgeJsonUtils.fromJson(data, GetImageRequest::class.java)
                    if (request != null) {
                        helper.getImage(resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }

        /**
         * Private, so only code inside MediaControllerModule, here the getRecentImage lambda, can
         * call it. It mirrors runGetImage, using GetRecentImageRequest and helper.getRecentImage.
         */
        private fun runGetRecentImage(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    val request = BridgeJsonUtils.fromJson(data, GetRecentImageRequest::class.java)
                    if (request != null) {
                        helper.getRecentImage(resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }

        /**
         * Same checks as runCropImage; the parsed GetVideoRequest and the current activity go to
         * helper.getVideo.
         */
        @JvmStatic
        fun runGetVideo(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    val request = BridgeJsonUtils.fromJson(data, GetVideoRequest::class.java)
                    if (request != null) {
                        helper.getVideo(activity, request, resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }

        /**
         * Same checks as runCropImage, but as in runGetImage the parsed ResizeImageRequest only
         * gates the call, and helper.resizeImage receives just the resolver.
         */
        @JvmStatic
        fun runResizeImage(promise: Promise, module: MediaControllerModule, reactTag: Int, data: String) {
            val resolver = PromiseResolver2<Any>(promise)
            // ensure reactTag matches
            val matchingReactTag = module.isMatchingReactTag(reactTag)
            val activity: Activity? = module.currentActivity
            val helper: MediaControllerHelper? = module.helper
            if (matchingReactTag && activity != null && helper != null) {
                try {
                    val request = BridgeJsonUtils.fromJson(data, ResizeImageRequest::class.java)
                    if (request != null) {
                        helper.resizeImage(resolver)
                    } else {
                        resolver.resolve(DataResponse.error<Any>("Invalid request"))
                    }
                } catch (e: Exception) {
                    resolver.resolve(DataResponse.error<Any>(e.message ?: ""))
                }
            } else {
                resolver.resolve(DataResponse.error<Any>("Screen is not on top"))
            }
        }
    }
}
