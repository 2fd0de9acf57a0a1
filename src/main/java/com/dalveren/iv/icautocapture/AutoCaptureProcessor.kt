/*
 * Wraps a native card auto-capture engine. Construction reads the JSON config, adds model paths
 * and the SDK version to it, then creates the native instance from the result. Camera frames go to
 * native detection on a single background worker, and for region VN the same frames are also
 * scanned for QR codes on the caller's thread. Results come back through a wrapping listener: on
 * codes 1 or 4 it marks the session finished and uploads a log with the zip file. If the companion
 * fails to load the native library, the constructor and each queued frame task report result 9
 * instead of calling native detection.
 */
package com.dalveren.iv.icautocapture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.YuvImage
import android.widget.Toast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader
import com.dalveren.iv.model.ModelUtils
import com.dalveren.iv.utils.DataTrackerUploader
import com.dalveren.iv.utils.IvConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import com.dalveren.iv.utils.UploadCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AutoCaptureProcessor(
    jsonStringConfig: String?,
    context: Context,
    autoCaptureListener: AutoCaptureListener
) {
    /**
     * One worker thread with a SynchronousQueue and DiscardPolicy: a frame submitted while the
     * worker is still busy is dropped silently rather than queued, so at most one frame is
     * processed at a time and slow detection never builds a backlog.
     */
    private val executor by lazy {
        ThreadPoolExecutor(
            1,
            1,
            4,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            { runnable -> Thread(runnable, "# AutoCaptureProcessor #") },
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    /**
     * Each read of this and the other native-backed properties below calls into the native
     * instance again; nothing is cached on the Kotlin side.
     */
    val imagePath: String
        get() = nativeGetImagePath()

    private external fun nativeGetImagePath(): String

    private external fun nativeReceiveDetection(
        frame: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        mode: Int,
        modulePattern: Int
    )

    private var nativePointer: Long = 0

    private var sessionId: String = ""
    private var region: String = ""
    private var productLine: String = ""
    private var userId: String = ""

    /**
     * Built before the init block runs, so native callbacks fired during or after
     * nativeCreateInstance already pass through the wrapper's logging and upload logic.
     */
    private val autoCaptureListener: AutoCaptureListener = overrideListener(autoCaptureListener)

    private lateinit var options: HmsScanFrameOptions
    private val mContext: Context = context
    /**
     * Written by whichever thread calls receiveFrames and read through getQRInformation; once it
     * is non-null, receiveQRFrames stops scanning.
     */
    @Volatile
    private var qrInformation: String? = null

    /**
     * Set only by the wrapper on result 1 or 4; finalize reads it to decide whether to report an
     * unfinished session.
     */
    private var endResult: Boolean = false
    val currentCardCode: String
        get() = nativeGetCurrentCardCode()
    val uuid: String
        get() = nativeGetUuid()

    val iCFCResult: String
        get() = nativeGetICFCResult()
    val zipFilePath: String
        get() = nativeGetZipFilePath()
    val currentConfig: JSONObject
        get() = nativeGetCurrentConfig()

    private lateinit var jsonConfig: JSONObject
    private var dataTrackerCallback: UploadCallback? = null

    private external fun nativeGetCurrentCardCode(): String

    private external fun nativeGetUuid(): String

    private external fun nativeGetICFCResult(): String

    private external fun nativeGetZipFilePath(): String

    private external fun nativeGetCurrentConfig(): JSONObject

    private external fun nativeCreateInstance(
        modelConfigsJson: String,
        context: Context,
        sessionId: String,
        productLine: String,
        userId: String
    )

    private external fun nativeDestroyInstance(ptr: Long)

    private external fun nativeDeleteCacheSubDirectory()

    fun deleteCacheSubDirectory() {
        nativeDeleteCacheSubDirectory()
    }

    fun getQRInformation(): String? {
        return qrInformation
    }

    fun setDataTrackerCallback(cb: UploadCallback) {
        dataTrackerCallback = cb
    }

    init {
        if (!mLoadStaticLibSuccess) {
            // Inside init the name resolves to the constructor parameter, so this report goes
            // straight to the caller's listener and skips the wrapper.
            autoCaptureListener.onResult(9)
        } else {
            sessionId = UUID.randomUUID().toString()
            endResult = false

            // A null or empty string gives an empty config, while a non-empty string that is not
            // valid JSON makes JSONObject throw out of the constructor. The region is read here
            // first because makeModelJson in preInit filters models by it.
            jsonConfig = if (!jsonStringConfig.isNullOrEmpty()) {
                JSONObject(jsonStringConfig).also {
                    region = getRegion(it)
                    productLine = it.optString("productLine", "")
                    userId = it.optString("userId", "")
                }
            } else {
                JSONObject()
            }

            // Must precede nativeCreateInstance, because it adds sdkVersion, model paths and the
            // log path to jsonConfig, and the native side receives only its serialized string.
            this.preInit(context, sessionId, userId)
            nativeCreateInstance(
                jsonConfig.toString(),
                context,
                sessionId,
                productLine,
                userId
            )
        }
    }

    /**
     * optString gives "" when the key is missing, so the fallback covers both a missing key and an
     * empty one. For example, {"region":"vn"} yields "vn", while {} yields IvConfig.region, or ""
     * if that is null.
     */
    private fun getRegion(jsonConfig: JSONObject): String {
        return jsonConfig.optString("region").ifEmpty {
            IvConfig.region
        } ?: ""
    }

    /**
     * Maps model files to config keys named after the text before the first underscore. For
     * example, "detect_v1.mnn" becomes detectModelPath. A qualityCheck model is kept only if its
     * last segment contains the uppercased region: "qualityCheck_v2_VN.mnn" with region "vn" has
     * last segment "VN.mnn", so it becomes qualityCheckModelPath. Keys not ending in .mnn and
     * empty values are skipped.
     */
    private fun makeModelJson(map: HashMap<String, String>, jsonObject: JSONObject) {
        if (map.isEmpty()) {
            return
        }
        for (key in map.keys) {
            if (key.isEmpty()) {
                continue
            }
            val value = map[key] ?: continue
            if (value.isEmpty()) {
                continue
            }
            val strings = key.split("_")
            if (strings.isEmpty()) {
                continue
            }
            if (key.endsWith(".mnn")) {
                try {
                    if (strings[0] != "qualityCheck") {
                        // Several files with the same prefix overwrite one another, and which one
                        // wins depends on HashMap iteration order.
                        jsonObject.put(strings[0] + "ModelPath", map[key])
                        continue
                    }
                    if (region.isNotEmpty() && strings.last().contains(region.uppercase())) {
                        jsonObject.put(strings[0] + "ModelPath", map[key])
                    }
                } catch (e: Exception) {
                    IvLogger.log(null, "ICAC", e.toString())
                }
            }
        }
    }

    /**
     * A JSONException here is swallowed, so the native side may receive a config that is only
     * partly filled in.
     */
    private fun preInit(context: Context, sessionId: String, userId: String) {

        try {
            jsonConfig.put("sdkVersion", "9.1.0")

            // Add the paths of the fitting models to the config
            val modelsWithPath = ModelUtils.fetchFitModels(
                context,
                DataTrackerUploader.LcModelType.ICAC,
                "9.1.0",
                jsonConfig
            )
            makeModelJson(modelsWithPath, jsonConfig)
            val logFile = File(File(context.cacheDir, "kyc"), "ivUtilsLog.txt")
            jsonConfig.put("abtestLogFilePath", logFile.absolutePath)
        } catch (e: JSONException) {
            // Do nothing
        }
        // IvConfig initialization and model-frequency recording run on a separate thread, so the
        // constructor does not wait for them.
        startThread(
            Thread {
                IvConfig.initialize(context)
                ModelUtils.recordModelFrequency(
                    context,
                    userId,
                    DataTrackerUploader.LcModelType.ICAC,
                    "9.1.0"
                )
            }
        )

        IvLogger.log(null, "ICAC", "Processor Init: $jsonConfig")
        IvLogger.log(null, "ICAC", "uuid: $sessionId")
    }

    fun receiveFrames(
        frameByteArray: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        mirror: Boolean,
        displayWidth: Int,
        displayHeight: Int
    ) {
        // Both the library check and the native call run on the worker thread. Exceptions are
        // logged so that one bad frame does not end frame processing.
        executor.submit(Runnable {
            try {
                if (!mLoadStaticLibSuccess) {
                    autoCaptureListener.onResult(9)
                    return@Runnable
                }
                nativeReceiveDetection(
                    frameByteArray,
                    width,
                    height,
                    if (rotation == 0) 0 else 1,
                    displayWidth,
                    displayHeight
                )
            } catch (e: Exception) {
                IvLogger.log(e, "ICAC", "receiveFrames: ")
            }
        })
        // Runs on the caller's thread after submission, whether or not the native task was
        // accepted or discarded.
        receiveQRFrames(frameByteArray, width, height, rotation)
    }

    /**
     * The frame bytes are interpreted as NV21. The scan options are created once, on the first VN
     * frame.
     */
    private fun receiveQRFrames(frameByteArray: ByteArray, width: Int, height: Int, rotation: Int) {
        val region = region.uppercase()
        if (region == "VN" && qrInformation == null) {
            if (!::options.isInitialized) {
                options = HmsScanFrameOptions.Creator()
                    .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                    .setMultiMode(true)
                    .setParseResult(false)
                    .setPhotoMode(false)
                    .create()
            }
            val image = YuvImage(frameByteArray, ImageFormat.NV21, width, height, null)
            val hmsScans = ScanUtil.decode(mContext, HmsScanFrame(image), options).hmsScans
            if (hmsScans.isNotEmpty()) {
                // In multi mode a single frame can contain several codes. Each non-null value is
                // reported, and qrInformation ends up holding the last one.
                for (hmsScanBase in hmsScans) {
                    if (hmsScanBase != null) {
                        val displayResult = hmsScanBase.originalValue
                        if (displayResult != null) {
                            autoCaptureListener.onDetectQRCodeInfo(displayResult)
                            qrInformation = displayResult
                        }
                    }
                }
            }
        }
    }

    /**
     * Destroys the native instance first. Monitor code 900 is then recorded only if no result 1 or
     * 4 arrived during the session, and any failure at that step is logged rather than thrown.
     */
    fun finalize() {
        nativeDestroyInstance(nativePointer)
        try {
            if (!endResult) {
                Monitor.monitorFlow(
                    Monitor.MonitorType.ICAC,
                    jsonConfig.optString("productLine"),
                    jsonConfig.optString("userId"),
                    "9.1.0",
                    sessionId,
                    "0",
                    Monitor.getMonitorCode(900, Monitor.MonitorType.ICAC)
                )
            }
        } catch (e: Exception) {
            IvLogger.log(null, "ICAC", "finalize:$e")
        }
    }

    /**
     * Every callback is forwarded to the caller's listener before any extra work, so the caller
     * sees results even if the upload step later fails.
     */
    private fun overrideListener(listener: AutoCaptureListener): AutoCaptureListener {
        return object : AutoCaptureListener {
            override fun onInfo(str: String) {
                listener.onInfo(str)
                IvLogger.log(null, "ICAC", str)
            }

            override fun onResult(result: Int) {
                listener.onResult(result)
                if (result == 1 || result == 4) {
                    endResult = true
                    val imageFile = File(zipFilePath)
                    val imageFileName = imageFile.name
                    val extraDataTrackerParams = nativeGetICFCResult()
                    val extraData =
                        with(jsonConfig.optString("extraDataTrackerParams")) {
                            if (!isNullOrEmpty()) JSONObject(
                                this
                            ) else JSONObject()
                        }
                    jsonConfig.put("extraDataTrackerParams", extraData.apply {
                        put("icfcResult", extraDataTrackerParams)
                    }.toString())
                    DataTrackerUploader.uploadLog(
                        jsonConfig,
                        dataTrackerCallback,
                        uuid,
                        resultToText(result),
                        DataTrackerUploader.LcModelType.ICAC,
                        imageFileName,
                        imageFile
                    )
                }
            }

            override fun onCornerChange(corners: IntArray) {
                listener.onCornerChange(corners)
            }

            override fun onPreviewImageChange(bitmap: Bitmap) {
                listener.onPreviewImageChange(bitmap)
            }

            override fun onFlashStateChange(state: Boolean) {
                listener.onFlashStateChange(state)
            }

            override fun onDetectQRCodeInfo(qrInfo: String) {
                listener.onDetectQRCodeInfo(qrInfo)
            }
        }
    }

    companion object {
        /**
         * Set once in the static initializer and read by each instance's init block and frame
         * task.
         */
        private var mLoadStaticLibSuccess = true

        init {
            try {
                loadNativeLibrary("native-ic-auto-capture")
            } catch (e: UnsatisfiedLinkError) {
                mLoadStaticLibSuccess = false
            } catch (e: Exception) {
                mLoadStaticLibSuccess = false
            }
        }

        @SuppressLint("LogNotTimber")
        private fun loadNativeLibrary(libraryName: String) {
            try {
                System.loadLibrary(libraryName)
            } catch (e: Throwable) {
                // Fall back to the alternative loader when it is enabled
                if (RelinkerLoader.useRelinker) {
                    RelinkerLoader.loadLibrary(libraryName)
                } else {
                    throw e
                }
            }
        }

        /**
         * A failure while adjusting the stack size is reported as non-fatal, and the thread is
         * started either way.
         */
        private fun startThread(t: Thread) {
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(t)
                }
            } catch (e: Throwable) {
                LuBanMgr.getNonFatalTracker().report(e)
            }
            t.start()
        }

        /** Shows message as a short toast. */
        @JvmStatic
        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun getDefaultConfig(): JSONObject {
            return nativeGetDefaultConfig()
        }

        /**
         * Turns a native result code into the text that the wrapper sends with the uploaded log.
         */
        fun resultToText(resultCode: Int): String {
            return nativeResultToText(resultCode)
        }

        private external fun nativeGetDefaultConfig(): JSONObject

        private external fun nativeResultToText(resultCode: Int): String
    }
}
