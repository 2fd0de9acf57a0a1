/*
 * Manages one KYC video session inside a kyc subdirectory of baseDir. It chooses a MiniMp4 or
 * FFmpeg bitmap encoder with a single-thread executor, records status codes, writes the MP4, adds
 * kyc files to caller-owned zip streams, deletes temporary files and uploads a zip with encrypted
 * metadata. Construction creates the directory and reports a flow event. upload builds a per-call
 * OkHttp client from the shared Retrofit client, sends one multipart request with retries, maps
 * the outcome to a monitor code, and then reports that code and notifies the ResultFlowContext
 * with 1 or 0.
 */
package com.dalveren.livenesscheckaurora.video

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.text.MessageFormatter
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.dalveren.iv.utils.EnvironmentConfig
import com.dalveren.iv.utils.IvConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import com.dalveren.iv.utils.Monitor.MonitorType
import com.dalveren.iv.utils.encryption.HybridEncryptor
import com.dalveren.iv.utils.network.RetrofitHolder
import com.dalveren.livenesscheckaurora.biz.NewLcFlowHandler.ResultFlowContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * useMiniMp4 selects MiniMp4BitmapEncoder over FFmpegBitmapEncoder; bridgeParam supplies
 * productLine, userId, region, reqId and businessParameters and is kept as requestParams.
 */
class KycVideoManager(baseDir: String, transactionId: String, bridgeParam: JSONObject, useMiniMp4: Boolean) {

    // Encoder status enumeration and statistics
    var statusChars = StringBuilder()
    /**
     * Holds each distinct status digit once, in first-seen order and without 4, while statusChars
     * keeps every recorded status as a letter.
     */
    var statusCodes = StringBuilder()

    // File and encoder related variables
    @JvmField val kycDir: File
    @JvmField val videoFileName: String
    private val videoFilePath: String
    /**
     * A single thread runs submitted tasks one at a time in submission order; its threads come
     * from FileThreadFactory built with transactionId.
     */
    @JvmField val encoderExecutor: ExecutorService
    val encoder: BitmapEncoder
    @JvmField val transactionId: String = transactionId
    val requestParams: JSONObject = bridgeParam
    @JvmField val productLine: String
    @JvmField val userId: String

    init {
        // Create KYC subdirectory
        val kycParentDir = File(baseDir)
        kycDir = File(kycParentDir, "kyc")
        // A mkdirs failure is only logged; later writes into kycDir then fail inside their own
        // catches, and missing files are skipped when zipping.
        if (!kycDir.exists() && !kycDir.mkdirs()) {
            IvLogger.logAsync(TAG, "Failed to create directory: " + kycDir.absolutePath)
        }

        // Video file path
        videoFileName = MessageFormatter.concatSuffix(transactionId, ".mp4")
        videoFilePath = File(kycDir, videoFileName).absolutePath

        // Log file path in kyc directory
        val logFile = File(kycDir, "ivUtilsLog.txt")
        val logFilePath = logFile.absolutePath

        // Encoder related initialization
        encoderExecutor = Executors.newSingleThreadExecutor(FileThreadFactory(transactionId))
        encoder = if (useMiniMp4) {
            MiniMp4BitmapEncoder(logFilePath, transactionId, bridgeParam)
        } else {
            FFmpegBitmapEncoder(logFilePath, transactionId, bridgeParam)
        }
        // optString returns an empty string for absent keys, so productLine and userId are never
        // null.
        productLine = bridgeParam.optString("productLine")
        userId = bridgeParam.optString("userId")

        // Uses the same MEMVIDEO type, version string and transactionId that upload reports with
        // in its finally block.
        Monitor.monitorFlow(MonitorType.MEMVIDEO, productLine, userId, "12.4.0", transactionId, "4", -1, bridgeParam)

        // Log initialization
        IvLogger.logAsync(TAG, "EncoderFileManage initialized for session: $transactionId")
    }

    // Record status data; status 4 is not added to the status codes
    fun recordStatus(status: Int) {
        // The contains check keeps statusCodes free of duplicates: recording 1, 0, 1, 4 leaves
        // statusCodes as "10" and statusChars as "grgw".
        if (status != 4 && !statusCodes.toString().contains(status.toString())) {
            statusCodes.append(status)
        }
        // Statuses outside 0..4 add no letter, but they still enter statusCodes.
        when (status) {
            0 -> statusChars.append('r')
            1 -> statusChars.append('g')
            2 -> statusChars.append('b')
            3 -> statusChars.append('y')
            4 -> statusChars.append('w')
        }
    }

    // Build metadata JSON
    fun buildMetadata(productLine: String, userId: String, region: String, reqId: String): JSONObject {
        val metaData = JSONObject()
        // Any exception stops the filling, and the partly filled object is returned as it is.
        try {
            metaData.put("deviceBrand", Build.BRAND)
            metaData.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL)
            metaData.put("os", "android")
            metaData.put("osVersion", Build.VERSION.SDK_INT.toString())
            metaData.put("reqId", reqId)
            metaData.put("region", region)
            metaData.put("productLine", productLine)
            metaData.put("transactionId", transactionId)
            metaData.put("version", "12.4.0")
            metaData.put("userId", userId)
            metaData.put("appVersion", IvConfig.versionName)
            metaData.put("appName", IvConfig.packageName)
            // putOpt omits the field when businessParameters is missing or not an object, because
            // optJSONObject then returns null.
            metaData.putOpt("businessParameters", requestParams.optJSONObject("businessParameters"))
        } catch (ignored: Exception) {
        }
        return metaData
    }

    // Clean up temporary files
    fun cleanupFiles() {
        // Clean up known file types
        deleteFile("facialLandmarks.txt")
        deleteFile("logfile.txt")
        deleteFile("faceResized1.png")
        deleteFile("faceResized2.png")
        deleteFile("faceResized3.png")
        deleteFile("faceResized4.png")
        deleteFile("faceResized5.png")
    }

    fun deleteFile(filename: String) {
        // Empty names are ignored; a missing file is skipped silently, and the result of a delete
        // is only logged, never thrown.
        if (TextUtils.isEmpty(filename)) {
            return
        }
        val file = File(kycDir, filename)
        if (file.exists()) {
            if (!file.delete()) {
                IvLogger.logAsync(TAG, "Failed to delete file: " + file.absolutePath)
            } else {
                IvLogger.logAsync(TAG, "Success to delete file: " + file.absolutePath)
            }
        }
    }

    // Upload video and image zip to server
    fun upload(uploadUrl: String, zipFile: File, retryUploadTimes: Int, uploadTimeoutTime: Int, uploadResultNotifier: ResultFlowContext) {
        IvLogger.logAsync(TAG, String.format("uploadVideoAndImages  url:%s  retryUploadTimes: %d   uploadTimeoutTime: %d", uploadUrl, retryUploadTimes, uploadTimeoutTime))
        // 1 on success, 0 on failure
        var result = 0
        val region = requestParams.optString("region")
        val reqId = requestParams.optString("reqId")
        // Starts as the code that mapHttpStatusToMonitorCode gives unlisted statuses, so an
        // exception before any response keeps it; 99999 replaces it only on success.
        var monitorCode = Monitor.getMonitorCode(423, MonitorType.MEMVIDEO)
        try {
            // Set log level
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = if (EnvironmentConfig.isNonLive()) {
                    HttpLoggingInterceptor.Level.BODY
                } else {
                    HttpLoggingInterceptor.Level.NONE
                }
            }
            // The holder's client (the host's when set) takes precedence; newBuilder leaves the shared client's settings
            // unchanged.
            val baseClient = RetrofitHolder.getRetrofit().callFactory() as OkHttpClient

            // Set timeout time, read, write, connect all use uploadTimeoutTime
            val timeoutSec = uploadTimeoutTime.toLong()
            // Retry logic
            val okHttpClient = baseClient.newBuilder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(RetryInterceptor(retryUploadTimes))
                .readTimeout(timeoutSec, TimeUnit.SECONDS)
                .writeTimeout(timeoutSec, TimeUnit.SECONDS)
                .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                .build()
            val gson = GsonBuilder().serializeNulls().create()

            // Use URL provided externally
            val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://localhost/")
                .client(okHttpClient)
                .build()
            val uploadApi = retrofit.create(UploadApi::class.java)
            val metaData = buildMetadata(productLine, userId, region, reqId)
            // The plaintext metadata is logged only outside live environments; only its encrypted
            // form is sent.
            if (EnvironmentConfig.isNonLive()) {
                IvLogger.logAsync(TAG, "lc/upload:" + metaData.toString())
            }
            // encryptedData goes out Base64-encoded without line breaks as the metadata part, and
            // encryptedKey is passed separately to upload.
            val encrypted = HybridEncryptor.encrypt(metaData.toString().toByteArray(StandardCharsets.UTF_8))
            val metaPart = MultipartBody.Part.createFormData("metadata", null, RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), Base64.encodeToString(encrypted.encryptedData, Base64.NO_WRAP)))
            // RequestBody.create(File) reads the zip from disk when the request is written, so the
            // file must still exist while execute runs.
            val zipPart = MultipartBody.Part.createFormData("zipFile", zipFile.name, RequestBody.create("application/octet-stream".toMediaTypeOrNull(), zipFile))
            val startTime = System.currentTimeMillis()
            // execute blocks the calling thread across all retry attempts, so upload belongs off
            // the main thread.
            val response = uploadApi.upload(uploadUrl, encrypted.encryptedKey, metaPart, zipPart).execute()
            val endTime = System.currentTimeMillis()
            // The measured time covers every retry attempt, not just the last one.
            Monitor.monitorPerformance(MonitorType.MEMVIDEO, productLine, userId, "12.4.0", transactionId, "time", "memVidUploadTime", endTime - startTime)
            IvLogger.logAsync(TAG, "upload:$response")
            val statusCode = response.code()
            // Success needs status 200 and a JSON body whose body.replyCode is 0. Any other
            // replyCode keeps the initial code, and a missing field or a non-JsonObject body
            // throws into the catch with that code too.
            if (statusCode == 200) {
                if (response.body() != null) {
                    val jsonObject = response.body() as JsonObject
                    if (jsonObject.get("body").asJsonObject.get("replyCode").asInt == 0) {
                        result = 1
                        monitorCode = 99999
                    }
                } else {
                    // For status 200 this maps to the same code as the initial value.
                    monitorCode = mapHttpStatusToMonitorCode(statusCode)
                }
            } else {
                monitorCode = mapHttpStatusToMonitorCode(statusCode)
            }
        } catch (error: Exception) {
            // Exceptions are logged and swallowed here, so result stays 0.
            IvLogger.logAsync(TAG, "video and image upload error:" + error.message)
        } finally {
            // Runs on every path, so each upload call ends by reporting monitorCode and notifying
            // 1 or 0, even after an exception.
            Monitor.monitorFlow(MonitorType.MEMVIDEO, productLine, userId, "12.4.0", transactionId, "3", monitorCode, requestParams)
            uploadResultNotifier.notifyResult(result)
        }
    }

    /**
     * Save MP4 file
     *
     * @param mp4Data byte array of MP4 data
     * @return whether save was successful
     */
    fun saveMp4File(mp4Data: ByteArray): Boolean {
        try {
            // This overwrites any existing file at videoFilePath, and use closes the stream even
            // when the write throws or the block returns early.
            FileOutputStream(videoFilePath).use { fos ->
                fos.write(mp4Data)
                fos.flush()
                IvLogger.logAsync(TAG, "MP4 file saved successfully: $videoFilePath")
                return true
            }
        } catch (e: Exception) {
            IvLogger.logAsync(TAG, "Error saving MP4 file: " + e.message)
            return false
        }
    }

    // Add a file from the KYC directory to the zip; files that fail are skipped
    fun addKycFileToZip(filename: String, entryName: String, zos: ZipOutputStream, buffer: ByteArray) {
        // A missing file adds no entry; only IOException is caught, so other exception types reach
        // the caller.
        try {
            val file = File(kycDir, filename)
            if (file.exists()) {
                addFileToZip(file, entryName, zos, buffer)
            }
        } catch (ioe: IOException) {
            IvLogger.logAsync(TAG, "Skip file in zip: $filename, " + ioe.message)
        }
    }

    /**
     * Makes up to maxRetries + 1 attempts and returns the first successful response at once. With
     * maxRetries 2 and three 503 replies, attempts 0 and 1 are closed and the third response is
     * returned open.
     */
    internal class RetryInterceptor(private val maxRetries: Int) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var response: Response? = null
            var ex: IOException? = null
            // The range runs maxRetries + 1 times, and a negative maxRetries runs no attempt at
            // all.
            for (i in 0..maxRetries) {
                try {
                    response = chain.proceed(request)
                    if (response.isSuccessful) {
                        return response
                    }
                    if (i < maxRetries) {
                        // Earlier unsuccessful responses are closed before the next attempt; the
                        // last one stays open so the caller can read it.
                        response.close()
                    }
                } catch (e: IOException) {
                    ex = e
                }
            }
            // Any IOException recorded during the attempts is thrown here, even if a later attempt
            // returned a response.
            if (ex != null) {
                throw ex
            }
            return response!!
        }
    }

    companion object {
        private const val TAG = "EncoderFileManage"

        /**
         * Rewrites backslashes to slashes and removes "../" before creating the entry: a\..\b.txt
         * becomes a/../b.txt and then a/b.txt. The method copies the file through the caller's
         * buffer and closes only the entry, so zos stays open for further entries.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun addFileToZip(
            file: File,
            zipEntryName: String,
            zos: ZipOutputStream,
            buffer: ByteArray
        ) {
            val normalized = zipEntryName
                .replace("\\", "/")
                .replace("../", "")
                .replace("..\\", "")
            FileInputStream(file).use { fis ->
                val entry = ZipEntry(normalized)
                entry.time = file.lastModified()
                zos.putNextEntry(entry)
                var len: Int
                // Each read fills at most buffer.size bytes, and only len of them are written, so
                // a short final read doesn't copy stale bytes.
                while (fis.read(buffer).also { len = it } != -1) {
                    zos.write(buffer, 0, len)
                }
                zos.closeEntry()
            }
        }

        // Map HTTP status code to monitor code
        fun mapHttpStatusToMonitorCode(statusCode: Int): Int {
            // 400, 401, 429 and 500 each get their own MEMVIDEO code; every other status, 200 and
            // other 5xx included, gets the 423 code that upload starts with.
            return when (statusCode) {
                400 -> Monitor.getMonitorCode(417, MonitorType.MEMVIDEO)
                401 -> Monitor.getMonitorCode(418, MonitorType.MEMVIDEO)
                429 -> Monitor.getMonitorCode(421, MonitorType.MEMVIDEO)
                500 -> Monitor.getMonitorCode(422, MonitorType.MEMVIDEO)
                else -> Monitor.getMonitorCode(423, MonitorType.MEMVIDEO)
            }
        }
    }
}
