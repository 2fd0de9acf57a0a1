/*
 * Builds the multipart upload request for one log file as an OkHttpReporter. The request has two
 * form parts: the event metadata as JSON and the raw file bytes. Build id and app version from the
 * constructor are used when non-empty; otherwise the app's own values are read when the request is
 * built. The metadata JSON is also signed by LogReporterUtils, and the builder it returns already
 * carries the signature header before the URL and body are added.
 */
package com.dalveren.luban.report.reporter_log

import android.os.Build
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.file.FileUtils
import com.dalveren.luban.report.reporter_http.OkHttpReporter
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal class LogReporter(
  private val eventUUID: String,
  private val file: File,
  private val eventCategory: String,
  private val appVersion: String,
  private val buildUuid: String
) : OkHttpReporter() {

  override suspend fun buildRequest(reportTask: ReportTask): Request {
    val mediaType = "multipart/form-data".toMediaTypeOrNull()
    val file = FileUtils.getFileData(this@LogReporter.file)
    // a missing or unreadable file is still sent as a single-byte placeholder
    val fileRequestBody = RequestBody.create(mediaType, file ?: ByteArray(1))
    // Empty strings, not nulls, mark missing constructor values, so passing "" falls back to the
    // installed build's values.
    val buildUuid = if (buildUuid.isNotEmpty()) buildUuid else AppUtils2.getBuildUuid()
    val appVersion = if (appVersion.isNotEmpty()) appVersion else AppUtils2.getPackageVersionName()
    val osVersion = Build.VERSION.SDK_INT.toString()
    val deviceType = DeviceInfoUtils.deviceType.value
    // A configured region is upper-cased; with none, the country of the device's default locale is
    // used as it is.
    val region = AppUtils2.getRegion()?.uppercase()?: DeviceInfoUtils.defaultLocale.country
    val deAppId = AppUtils2.getDeAppId2()
    val logParam = LogParam(eventUUID, eventCategory, buildUuid, appVersion, osVersion, deviceType, region, deAppId)
    //add signature header
    val param = SafeGson.toJsonSafely(logParam) ?: ""
    val requestBuilder = LogReporterUtils.addSigHeader(param)
    // This serializes the same object as the signed text, so the signature matches this body part;
    // if serialization fails, both are empty strings.
    val request = SafeGson.toJsonSafely(logParam) ?: ""
    val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), request)
    val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
      .addFormDataPart("uploadRequestDto", null, requestBody)
      .addFormDataPart("file", this@LogReporter.file.path, fileRequestBody)
      .build()
    return requestBuilder.url(reportTask.reportUrl()).post(multipartBody).build()
  }
}
