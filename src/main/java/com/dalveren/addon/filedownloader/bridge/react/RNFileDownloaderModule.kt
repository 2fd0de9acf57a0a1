/*
 * Exposes promise-based file and image downloads to React Native, answering with an ApiResult that
 * carries a code. Each call first checks the React tag, then parses the JSON payload and requires
 * a URL before any download starts. File downloads go to the helper's provider with a callback
 * that resolves the promise later. Image downloads run in a coroutine that reads the activity on
 * Main and downloads on IO. initHelper builds the provider for each host activity from the
 * injected factory.
 */
package com.dalveren.addon.filedownloader.bridge.react

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloaderFactory
import com.dalveren.addon.filedownloader.proto.FileDownloadRequest
import com.dalveren.addon.filedownloader.proto.ImageDownloadRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ReactModule(name = RNFileDownloaderModule.NAME)
class RNFileDownloaderModule(
    reactContext: ReactApplicationContext,
    private val factory: FileDownloaderFactory
) : ReactBaseLifecycleModule<DownloadFileReactModule>(reactContext) {

    companion object {
        const val NAME = "GAFileDownloader"
    }

    /**
     * Main-thread scope for image downloads; the SupervisorJob keeps one failed child coroutine
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @ReactMethod
    fun downloadFile(reactTag: Int, payload: String?, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        // A call for another React tag is answered with a failure.
        if (!isMatchingReactTag(reactTag)) return resolver.resolve(ApiResult.failureWithCode(1, "Screen is not on top"))

        try {
            val request = JsonModel.fromJson(payload, FileDownloadRequest::class.java)
            // A null parse result or a missing url both end here with code 3, and past this check
            // request.url is non-null.
            if (request?.url == null) {
                resolver.resolve(ApiResult.failureWithCode(3, "URL is required"))
                return
            }

            // Activity and helper lookups fail with code 1 and return at once, so the promise is
            // resolved only once.
            val activity = getCurrentActivity() ?: run {
                resolver.resolve(ApiResult.failureWithCode(1, "No current activity"))
                return
            }
            val module = this.getHelper() ?: run {
                resolver.resolve(ApiResult.failureWithCode(1, "Module not initialized"))
                return
            }
            // The promise is not resolved here; PromiseResultCallback resolves it when the
            // provider reports completion.
            module.provider.downloadWithCallback(activity, request, false, PromiseResultCallback(resolver))
        } catch (e: Exception) {
            // Anything thrown while parsing or starting the download becomes code 1, and an
            // exception without a message gives an empty message.
            resolver.resolve(ApiResult.failureWithCode(1, e.message ?: ""))
        }
    }

    @ReactMethod
    fun downloadImage(reactTag: Int, payload: String?, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        if (!isMatchingReactTag(reactTag)) return resolver.resolve(ApiResult.failureWithCode(1, "Screen is not on top"))

        try {
            val request = JsonModel.fromJson(payload, ImageDownloadRequest::class.java)
            if (request?.url == null) {
                resolver.resolve(ApiResult.failureWithCode(3, "URL is required"))
                return
            }
            // The outer try guards only parsing and the launch; failures inside the coroutine
            // happen after this function returns, so the inner try handles them.
            scope.launch {
                try {
                    val activity = getCurrentActivity() ?: run {
                        resolver.resolve(ApiResult.failureWithCode(1, "No current activity"))
                        return@launch
                    }
                    // Only the blocking download moves to IO, and resolving continues on Main. A
                    // null helper or provider makes !! throw, which the general catch turns into
                    // code 1.
                    val response =
                        withContext(Dispatchers.IO) { getHelper()?.provider?.startDownload(activity, request.url)!! }
                    resolver.resolve(ApiResult.successWithData(response))
                } catch (e: SecurityException) {
                    // SecurityException is caught ahead of the general case, so a permission
                    // failure gets code 2 with the exception text appended.
                    resolver.resolve(
                        ApiResult.failureWithCode(
                            2,
                            "No Permission: ${e.message}"
                        )
                    )
                } catch (e: Exception) {
                    resolver.resolve(
                        ApiResult.failureWithCode(
                            1,
                            e.message ?: ""
                        )
                    )
                }
            }
        } catch (e: Exception) {
            resolver.resolve(ApiResult.failureWithCode(1, e.message ?: ""))
        }
    }

    override fun initHelper(host: ReactHostActivity): DownloadFileReactModule {
        val context: Activity = host.context
        val provider = factory.init(context)
        return DownloadFileReactModule(provider)
    }

    override fun getName(): String = NAME

    override fun onHostDestroy() {
        super.onHostDestroy()
    }
}
