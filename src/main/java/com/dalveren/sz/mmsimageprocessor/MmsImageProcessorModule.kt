/*
 * Exposes image checking, info lookup, cropping, filling, compressing and file removal to React
 * Native JavaScript. Every entry point logs its call, then hands its work to post, which runs it
 * on one lazily started HandlerThread and settles the caller's promise there. post re-arms
 * quitRunnable on each call, so the thread quits after 30 seconds with no new work. Requests
 * arrive as JSON strings, and the builder methods turn them into ImageRequest values for
 * MmsImageFacade. Results resolve as ImageResponse JSON, nonzero codes reject with the code as
 * text, and thrown errors reject with -10000.
 */
package com.dalveren.sz.mmsimageprocessor

import com.dalveren.addon.share.bridge.react.ShareDispatchTask
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.sz.log.SZLogger
import com.dalveren.sz.mmsimageprocessor.utils.createImageFile
import java.io.File
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class MmsImageProcessorModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "MmsImageProcessorModule"

        private const val QUIT_DELAY_MILLIS = 30000L

        /**
         * Any stack-size adjustment happens before start(). A Throwable from it is reported as
         * non-fatal and the thread still starts, so a failed adjustment never stops the worker.
         */
        private fun startThread(thread: HandlerThread) {
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread)
                }
            } catch (e: Throwable) {
                LuBanMgr.getNonFatalTracker().report(e)
            }
            thread.start()
        }

        /**
         * Runs on the worker thread and resolves only on code 0. A malformed JSON string throws
         * JSONException, which lands in the catch and rejects with -10000 and the exception
         * message.
         */
        private fun checkInternal(module: MmsImageProcessorModule, requestJsonString: String, bizId: Int, promise: Promise) {
            try {
                val request = module.buildImageRequestFromJsonString(requestJsonString)
                val response = module.processor.check(bizId, request)
                if (response.code == 0) {
                    promise.resolve(ImageResponse.toJson(response))
                } else {
                    promise.reject(response.code.toString(), response.msg)
                }
            } catch (tr: Throwable) {
                SZLogger.getLogger(TAG).warn("check, tr:\n${Log.getStackTraceString(tr)}")
                promise.reject("-10000", tr.message)
            }
        }

        /** getInfo's step on the worker thread (ShareDispatchTask kind 4). */
        @JvmStatic
        fun getInfoInternal(module: MmsImageProcessorModule, bizId: Int, filePath: String, promise: Promise) {
            try {
                // Passes the flags false, true, while process passes false, false for its lookup
                // before an operation.
                val response = module.processor.getInfo(false, true, filePath, bizId)
                if (response.code == 0) {
                    promise.resolve(ImageResponse.toJson(response))
                } else {
                    promise.reject(response.code.toString(), response.msg)
                }
            } catch (tr: Throwable) {
                SZLogger.getLogger(TAG).warn("getInfo, tr:\n${Log.getStackTraceString(tr)}")
                promise.reject("-10000", tr.message)
            }
        }

        /**
         * Deletes recursively, so a directory goes with its contents. The promise resolves with
         * null even when deletion fails or throws, so callers cannot tell from it whether anything
         * was removed.
         */
        private fun removeInternal(filePath: String, promise: Promise) {
            SZLogger.getLogger("MmsImageProcessor").i("remove, filePath: $filePath")
            try {
                File(filePath).deleteRecursively()
            } catch (e: Exception) {
                SZLogger.getLogger("MediaSdkImageProcessor").warn("remove, tr:\n${Log.getStackTraceString(e)}")
            }
            promise.resolve(null)
        }
    }

    /**
     * All handler access is under this module's monitor, the same one quitRunnable takes, so a
     * post cannot interleave with a shutdown. Each call cancels the pending quit, stamps
     * lastPostMillis, queues the task and schedules a new quit 30 seconds out. Example: posts at
     * uptime 0 and 10000 leave one quit due at 40000, and since 40000 - 10000 is not below 30000,
     * the thread quits.
     */
    private fun post(runnable: Runnable) {
        synchronized(this) {
            if (null == handler) {
                // A fresh UUID suffix gives a thread started after an earlier one quit a distinct
                // name.
                val thread = "${name}-${UUID.randomUUID()}"
                SZLogger.getLogger(TAG).i("Handler created, thread: $thread")
                val handlerThread = HandlerThread(thread)
                startThread(handlerThread)
                handler = Handler(handlerThread.looper)
            }
            handler!!.removeCallbacks(quitRunnable)
            lastPostMillis = SystemClock.uptimeMillis()
            handler!!.post(runnable)
            handler!!.postDelayed(quitRunnable, QUIT_DELAY_MILLIS)
        }
    }
    /**
     * Null means no worker is running. post sets it and quitRunnable clears it, both under the
     * module's lock.
     */
    private var handler: Handler? = null
    private var lastPostMillis = 0L
    // Shuts the worker thread down once no task has been posted for QUIT_DELAY_MILLIS.
    private val quitRunnable = Runnable {
        synchronized(this) {
            // Skips the quit if a task was posted within the last QUIT_DELAY_MILLIS, leaving
            // shutdown to the quit that post scheduled after that task.
            if (SystemClock.uptimeMillis() - lastPostMillis < QUIT_DELAY_MILLIS) return@Runnable
            val thread = handler?.looper?.thread?.name
            SZLogger.getLogger(TAG).i("Handler quitSafely, thread: $thread")
            // Drops queued messages, then quitSafely lets the looper finish what is already due
            // before exiting. Clearing handler makes the next post start a new thread.
            handler?.removeCallbacksAndMessages(null)
            handler?.looper?.quitSafely()
            handler = null
        }
    }
    /**
     * Built once with the React context and then used from the tasks that post queues.
     */
    private val processor = MmsImageFacade(reactContext)

    private val context: Context
        get() = reactApplicationContext

    /**
     * Image types are Longs to match the optLong parsing of imageType. The ORIENTATION values are
     * distinct powers of two, so each holds its own bit, and ERROR_CODE_UNKNOWN equals the -10000
     * used in rejections.
     */
    override fun getConstants(): MutableMap<String, Any> = hashMapOf(
        "version" to "1.0",
        "IMAGE_TYPE_UNKNOWN" to 0L,
        "IMAGE_TYPE_PNG" to 1L,
        "IMAGE_TYPE_JPEG" to 2L,
        "ORIENTATION_START" to 1,
        "ORIENTATION_END" to 2,
        "ORIENTATION_CENTER_HORIZONTAL" to 4,
        "ORIENTATION_TOP" to 8,
        "ORIENTATION_BOTTOM" to 16,
        "ORIENTATION_CENTER_VERTICAL" to 32,
        "ERROR_CODE_SUCCESS" to 0,
        "ERROR_CODE_INVALID_BIZ_ID" to -1,
        "ERROR_CODE_UNKNOWN" to -10000
    )

    override fun getName(): String = "MmsImageProcessor"

    /**
     * This is the shared path for crop, fill and compress. The info lookup rejects before the
     * operation runs when its code is nonzero, when it has no imageData, or when imageType is 0
     * (IMAGE_TYPE_UNKNOWN). A missing filePath is passed as an empty string.
     */
    private fun process(bizId: Int, requestJsonString: String, promise: Promise, name: String, process: (request: ImageRequest) -> ImageResponse) {
        SZLogger.getLogger(TAG).i("$name, bizId: $bizId, requestJsonString: $requestJsonString")
        post {
            try {
                val request = buildImageRequestFromJsonString(requestJsonString)
                val infoResponse = processor.getInfo(false, false, request.filePath ?: "", bizId)
                if (infoResponse.code != 0) {
                    promise.reject("${infoResponse.code}", infoResponse.msg)
                    return@post
                }
                val imageData = infoResponse.imageData
                if (null == imageData) {
                    promise.reject("-10000", "imageData not exists.")
                    return@post
                }
                if (0L == imageData.imageType) {
                    promise.reject("-10000", "imageType is unknown.")
                    return@post
                }
                val dataImageType = imageData!!.imageType
                var outputOptions = request.outputOptions ?: ImageOutputOptions()
                // With no targetPath, a file is created for bizId. A nonzero output imageType
                // decides its type, otherwise the source's type does. For example, a PNG source
                // (1) with imageType 0 gets a type-1 file, while imageType 2 gets a JPEG one.
                if (outputOptions.targetPath.isNullOrEmpty()) {
                    val type = if (outputOptions.imageType != 0L) outputOptions.imageType else dataImageType
                    outputOptions = outputOptions.copy(targetPath = createImageFile(context, bizId, type).absolutePath)
                }
                // The operation gets a copy of the request that carries the completed output
                // options.
                val response = process.invoke(request.copy(outputOptions = outputOptions))
                if (response.code == 0) {
                    promise.resolve(ImageResponse.toJson(response))
                } else {
                    promise.reject(response.code.toString(), response.msg)
                }
            } catch (tr: Throwable) {
                SZLogger.getLogger(TAG).warn("$name, tr:\n${Log.getStackTraceString(tr)}")
                promise.reject("-10000", tr.message)
            }
        }
    }

    @ReactMethod
    fun getInfo(bizId: Int, filePath: String, promise: Promise) {
        SZLogger.getLogger(TAG).i("getInfo, bizId: $bizId, filePath: $filePath")
        // Posts a ShareDispatchTask carrying this module, the arguments and kind 4 rather than a
        // lambda. It still goes through post, so it shares the worker thread and its idle timer.
        post(ShareDispatchTask(this, bizId, filePath, promise, 4))
    }

    @ReactMethod
    fun check(bizId: Int, requestJsonString: String, promise: Promise) {
        SZLogger.getLogger(TAG).i("check, bizId: $bizId, requestJsonString: $requestJsonString")
        post { checkInternal(this, requestJsonString, bizId, promise) }
    }

    @ReactMethod
    fun crop(bizId: Int, requestJsonString: String, promise: Promise) {
        process(bizId, requestJsonString, promise, "crop") { processor.crop(bizId, it) }
    }

    @ReactMethod
    fun fill(bizId: Int, requestJsonString: String, promise: Promise) {
        process(bizId, requestJsonString, promise, "fill") { processor.fill(bizId, it) }
    }

    @ReactMethod
    fun compress(bizId: Int, requestJsonString: String, promise: Promise) {
        process(bizId, requestJsonString, promise, "compress") { processor.compress(bizId, it) }
    }

    @ReactMethod
    fun remove(filePath: String, promise: Promise) {
        SZLogger.getLogger(TAG).i("remove, filePath: $filePath")
        post { removeInternal(filePath, promise) }
    }


    @Throws(JSONException::class)
    private fun buildAspectRatioFromJsonObject(jsonObject: JSONObject?): AspectRatio? {
        if (null == jsonObject) return null
        var ratio = AspectRatio(0, 0)
        if (jsonObject.has("widthFactor")) {
            val value = jsonObject.optInt("widthFactor")
            ratio = AspectRatio(value, 0)
        }
        if (jsonObject.has("heightFactor")) {
            val value = jsonObject.getInt("heightFactor")
            ratio = AspectRatio(ratio.widthFactor, value)
        }
        return ratio
    }

    @Throws(JSONException::class)
    private fun buildImageOutputOptionsFromJsonObject(jsonObject: JSONObject?): ImageOutputOptions? {
        if (null == jsonObject) return null
        var options = ImageOutputOptions()
        if (jsonObject.has("targetPath")) {
            options = options.copy(targetPath = jsonObject.optString("targetPath"))
        }
        if (jsonObject.has("imageType")) {
            options = options.copy(imageType = jsonObject.optLong("imageType"))
        }
        if (jsonObject.has("maxFileSize")) {
            options = options.copy(maxFileSize = jsonObject.optLong("maxFileSize"))
        }
        if (jsonObject.has("quality")) {
            options = options.copy(quality = jsonObject.optInt("quality"))
        }
        return options
    }

    @Throws(JSONException::class)
    private fun buildImageRequestFromJsonString(json: String): ImageRequest {
        var request = ImageRequest()
        val jsonObject = JSONObject(json)
        if (jsonObject.has("imageType")) {
            request = request.copy(imageType = jsonObject.optLong("imageType"))
        }
        if (jsonObject.has("minWidth")) {
            request = request.copy(minWidth = jsonObject.optInt("minWidth"))
        }
        if (jsonObject.has("minHeight")) {
            request = request.copy(minHeight = jsonObject.optInt("minHeight"))
        }
        if (jsonObject.has("minRatio")) {
            val ratio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("minRatio"))
            request = request.copy(minRatio = ratio)
        }
        if (jsonObject.has("maxWidth")) {
            request = request.copy(maxWidth = jsonObject.optInt("maxWidth"))
        }
        if (jsonObject.has("maxHeight")) {
            request = request.copy(maxHeight = jsonObject.optInt("maxHeight"))
        }
        if (jsonObject.has("maxRatio")) {
            val ratio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("maxRatio"))
            request = request.copy(maxRatio = ratio)
        }
        if (jsonObject.has("maxFileSize")) {
            request = request.copy(maxFileSize = jsonObject.optLong("maxFileSize"))
        }
        if (jsonObject.has("filePath")) {
            request = request.copy(filePath = jsonObject.optString("filePath"))
        }
        if (jsonObject.has("targetRatio")) {
            val ratio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("targetRatio"))
            request = request.copy(targetRatio = ratio)
        }
        if (jsonObject.has("orientation")) {
            request = request.copy(orientation = jsonObject.optInt("orientation"))
        }
        if (jsonObject.has("outputOptions")) {
            val options = buildImageOutputOptionsFromJsonObject(jsonObject.optJSONObject("outputOptions"))
            request = request.copy(outputOptions = options)
        }
        if (jsonObject.has("color")) {
            request = request.copy(color = jsonObject.optInt("color"))
        }
        return request
    }
}
