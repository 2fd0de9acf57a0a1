/*
 * Exposes a promise-based pickFile to JavaScript as GAFilePicker and routes activity results back
 * to the shared picker provider. Each call is checked against the current React root, its JSON is
 * parsed into a FilePickerRequest, and the work is posted to the UI thread together with the
 * current activity. Every early exit resolves the promise with a failure. The provider is reached
 * only through the helper that initHelper builds from the factory, so when the helper is null,
 * onActivityResult and runPickFile call nothing.
 */
package com.dalveren.addon.filepicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filepicker.proto.FilePickerRequest
import com.dalveren.addon.filepicker.proto.FilePickerResponse
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNFilePickerModule.NAME)
class RNFilePickerModule(
    ctx: ReactApplicationContext,
    private val factory: FilePickerHelper.Factory
) : ReactBaseActivityResultModule<FilePickerHelper>(ctx) {
    override fun initHelper(activity: ReactHostActivity?): FilePickerHelper =
        factory.init()

    override fun getName(): String {
        return NAME
    }

    /**
     * No request code filter is applied here; every result goes to the provider along with the
     * current activity, which may be null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.provider?.onActivityResult(
            currentActivity,
            requestCode,
            resultCode,
            data
        )
    }

    /**
     * Left empty because picking relies only on activity results.
     */
    override fun onNewIntent(intent: Intent?) {
    }

    @ReactMethod
    fun pickFile(reactTag: Int, params: String, promise: Promise) {
        // Calls for another React root are answered with a failure.
        if (!isMatchingReactTag(reactTag)) {
            // A separate resolver is made here, because the main one is created only after this
            // check.
            PromiseResolver2<ApiResult<FilePickerResponse>>(promise).resolve(ApiResult.failureWithMessage("Screen is not on top"))
            return
        }

        val promiseResolver = PromiseResolver2<ApiResult<FilePickerResponse>>(promise)
        try {
            val request = JsonModel.fromJson(
                params,
                FilePickerRequest::class.java
            )
            // A null parse result and a request without file types are treated alike; this check
            // is what keeps fileTypes!! in runPickFile from throwing.
            if (request?.hasFileTypes() != true) {
                promiseResolver.resolve(ApiResult.failureWithMessage("Invalid request data"))
                return
            }

            // The activity is read now and handed to the task; if there is no current activity,
            // the promise resolves with a plain failure.
            currentActivity?.let {
                UiThreadUtil.runOnUiThread(FilePickerTask(this, it, request, promiseResolver, 0))
            } ?: promiseResolver.resolve(
                ApiResult.failure()
            )
        } catch (e: Exception) {
            // Catches parse errors from fromJson; anything thrown later by the posted task runs on
            // the UI thread and is not caught here.
            promiseResolver.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    companion object {
        /**
         * RNFilePickerModuleV2 uses the same name, so JavaScript reaches either module by one
         * name.
         */
        const val NAME = "GAFilePicker"

        /**
         * Expects a request that has already passed hasFileTypes. The result comes back through
         * PickerCallback once the provider calls it.
         */
        @JvmStatic
        fun runPickFile(
           module: RNFilePickerModule,
           activity: Activity,
           request: FilePickerRequest,
           promiseResolver: PromiseResolver2<ApiResult<FilePickerResponse>>
        ) {
            module.helper?.provider?.pickFiles(
                activity,
                request.fileTypes!!,
                request.multipleSelection,
                PickerCallback(promiseResolver)
            )
        }
    }

}
