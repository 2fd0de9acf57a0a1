/*
 * Collects device and app details and turns them into monitoring events or a multipart data
 * tracker form. The serialized bytes are encrypted with HybridEncryptor and sent asynchronously
 * through the services built by RetrofitHolder. Flow and performance events start from
 * buildBaseJson, add their own nested object and go through uploadJson, whose result ends in
 * noopCallback. uploadDataTracker builds the whole form in memory, encrypts it as one block and
 * sends the multipart boundary in a header so the form can be parsed after decryption. Its outcome
 * reaches the caller's UploadCallback through ResponseCallback2.
 */
package com.dalveren.iv.utils.network

import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.dalveren.iv.utils.DataTrackerUploader
import com.dalveren.iv.utils.EnvironmentConfig
import com.dalveren.iv.utils.IvConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.UploadCallback
import com.dalveren.iv.utils.encryption.HybridEncryptor
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UploadReporter {
    /**
     * Returns the fields shared by every monitor event. Device and storage details are read again
     * on each call, and region is added only when IvConfig.region is non-empty.
     */
    fun buildBaseJson(productLine: String, sdkName: String, sessionId: String, userId: String, version: String): JSONObject {
        val json = JSONObject()
        val androidSDKVersion = Build.VERSION.SDK_INT
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL
        val freeSpaceSystemFile = Environment.getExternalStorageDirectory()
        val statFsStorage = StatFs(freeSpaceSystemFile.absolutePath)

        val size = statFsStorage.blockSizeLong
        val availableBlock = statFsStorage.availableBlocksLong

        // Bytes available on external storage, computed as block size times available blocks; for
        // example, 4096 × 1,000,000 gives 4,096,000,000.
        val space = size * availableBlock
        // Sent as the numeric API level in string form, for example "33".
        val osVersion = androidSDKVersion.toString()
        json.put("device_model", deviceModel)
        json.put("disk_space", space)
        json.put("os_version", osVersion)
        json.put("platform", "android")
        json.put("product_line", productLine)
        json.put("sdk_name", sdkName)
        json.put("session_id", sessionId)
        // Milliseconds since the epoch, sent as a string rather than a number.
        json.put("timestamp", System.currentTimeMillis().toString())
        json.put("user_id", userId)
        json.put("version", version)

        json.put("app_name", IvConfig.packageName)
        val region = IvConfig.region
        if (!region.isNullOrEmpty()) {
            json.put("region", region)
        }
        json.put("app_version", IvConfig.versionName)
        return json
    }

    /**
     * Sends a flow marker identified by flowId and eventCode on top of the base fields.
     */
    fun reportFlowEvent(
        productLine: String,
        sdkName: String,
        sessionId: String,
        userId: String,
        version: String,
        flowId: String,
        eventCode: Int,
        extra: JSONObject?,
    ) {
        val json = buildBaseJson(productLine, sdkName, sessionId, userId, version)

        // flowStartEnd
        val flowObj = JSONObject()
        flowObj.put("flow_id", flowId)
        flowObj.put("event_code", eventCode)
        json.put("flow_start_end", flowObj)

        // extra_params
        if (extra != null) {
            val extraParams = JSONObject()
            // Only reqId is copied from extra and every other key is dropped. A missing reqId is
            // sent as an empty string through optString.
            extraParams.put("reqId", extra.optString("reqId"))
            json.put("extra_params", extraParams)
        }

        uploadJson(json)
    }

    fun uploadJson(jsonObject: JSONObject) {
        // The plain JSON is logged before encryption, and only in non-live environments.
        if (EnvironmentConfig.isNonLive()) {
            IvLogger.log(null, "IV_Monitor", jsonObject.toString())
        }

        // Kotlin's toByteArray encodes the JSON text as UTF-8 by default.
        val data = jsonObject.toString().toByteArray()
        // The body and the key header must come from this same result, since encryptedData is the
        // body and encryptedKey travels in the header.
        val encryptionResult = HybridEncryptor.encrypt(data)

        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(), encryptionResult.encryptedData,
        )

        // enqueue returns at once and the outcome reaches only noopCallback, so callers of the
        // report methods get no success or failure signal.
        RetrofitHolder.monitorRequest.value.uploadEvent(
            url = "https://upload-service.example/api/v2/edata/upload",
            encryptedKey = encryptionResult.encryptedKey,
            body = requestBody,
        ).enqueue(noopCallback)
    }

    /**
     * Sends one timing measurement; duration is passed through exactly as given.
     */
    fun reportPerformance(
        productLine: String,
        sdkName: String,
        sessionId: String,
        userId: String,
        version: String,
        type: String,
        subType: String,
        duration: Long,
    ) {
        val json = buildBaseJson(productLine, sdkName, sessionId, userId, version)

        val performance = JSONObject()
        performance.put("type", type)
        performance.put("sub_type", subType)
        performance.put("duration", duration)
        json.put("performance", performance)

        uploadJson(json)
    }

    // tracker

    @JvmStatic
    fun uploadDataTracker(
        url: String,
        jsonConfig: JSONObject,
        modelType: DataTrackerUploader.LcModelType,
        uuid: String,
        resultString: String,
        fileName: String?,
        file: File?,
        listener: UploadCallback?,
    ) {
        // Most values come from jsonConfig through optString, so missing keys are sent as empty
        // strings rather than left out.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)

        val androidSDKVersion = Build.VERSION.SDK_INT.toString()
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL

        body.addFormDataPart("os", "android")
        body.addFormDataPart("os_version", androidSDKVersion)
        body.addFormDataPart("device_model", deviceModel)
        body.addFormDataPart("device_brand", Build.BRAND)
        body.addFormDataPart("transaction_id", uuid)
        body.addFormDataPart("result", resultString)
        body.addFormDataPart("rn_version", jsonConfig.optString("rnVersion"))
        // Uses IvConfig.versionName only when the config has no appVersion key, and an empty
        // string when both are missing.
        body.addFormDataPart("app_version", jsonConfig.optString("appVersion", IvConfig.versionName ?: ""))
        body.addFormDataPart("app_name", IvConfig.packageName ?: "")
        body.addFormDataPart("scenario", jsonConfig.optString("scenario"))
        val region = DataTrackerUploader.getRegion(jsonConfig)
        // The same value is sent as both region and country, and both fields are left out when
        // getRegion returns null.
        if (region != null) {
            body.addFormDataPart("region", region)
            body.addFormDataPart("country", region)
        }
        body.addFormDataPart("env", jsonConfig.optString("env"))
        body.addFormDataPart("product_line", jsonConfig.optString("productLine"))
        body.addFormDataPart("user_id", jsonConfig.optString("userId"))
        body.addFormDataPart("device_id", jsonConfig.optString("deviceId"))
        body.addFormDataPart("internal_cust_name", jsonConfig.optString("internalCustName"))
        body.addFormDataPart("generated_time", System.currentTimeMillis().toString())
        body.addFormDataPart("extra_params", jsonConfig.optString("extraDataTrackerParams"))
        // Sent as the model type's toString, lowercased with the default locale.
        body.addFormDataPart("lc_model_type", modelType.toString().lowercase(Locale.getDefault()))

        // The file part is attached only when both a name and a file are given; otherwise the form
        // carries metadata alone.
        if (fileName != null && file != null) {
            body.addFormDataPart("file", fileName, RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file))
        }

        IvLogger.log(null, "IV_DATA_TRACKER", "start encrypting data")

        // The complete form, including any file, is written into memory so it can be encrypted as
        // one block, which means memory use grows with the file size.
        val finalBody = body.build()
        val requestBuffer = Buffer()
        finalBody.writeTo(requestBuffer)

        val byteArray = requestBuffer.readByteArray()
        val encryptionResult = HybridEncryptor.encrypt(byteArray)

        val requestBody = RequestBody.create(
            "application/octet-stream".toMediaTypeOrNull(), encryptionResult.encryptedData,
        )

        IvLogger.log(null, "IV_DATA_TRACKER", "end encryption and start uploading zip")

        // The boundary gets its own header because the encrypted body is sent as octet-stream, so
        // its Content-Type no longer carries the boundary.
        RetrofitHolder.dataTrackerRequest.value.uploadZip(
            url = url,
            encryptedKey = encryptionResult.encryptedKey,
            encryptedBoundary = finalBody.boundary,
            body = requestBody,
        ).enqueue(ResponseCallback2(listener))
    }

    // Consumes the error body of failed monitor uploads; the result is otherwise ignored.
    val noopCallback = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (!response.isSuccessful) {
                // Calling string() reads the error body through and closes it.
                response.errorBody()?.string()
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // Failures are only printed to standard error, and nothing is retried.
            t.printStackTrace()
        }
    }
}
