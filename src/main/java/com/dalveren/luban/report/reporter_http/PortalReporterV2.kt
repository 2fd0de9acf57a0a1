/*
 * Builds the second-version report request, which gzips the task's JSON and Base64-encodes it into
 * one line of plain text. That encoded string is both the POST body and the only component passed
 * to SigUtils.addSigHeaderV2, so the server can check the signature against exactly what it
 * receives.
 */
package com.dalveren.luban.report.reporter_http

import android.os.Build
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

object PortalReporterV2 : OkHttpReporter() {

  override suspend fun buildRequest(reportTask: ReportTask): Request {
    LLog.verbose("PortalReporterV2", "buildRequest")
    val jsonData: String? = reportTask.getJsonData()
    // A null payload is neither gzipped nor encoded; it is sent and signed as an empty string.
    val compressJsonData = if (jsonData == null) {
      ""
    } else {
      val data = gzip(jsonData.toByteArray())
      // `java.util.Base64` needs API 26. Older devices use Android's Base64 with NO_WRAP, which
      // also gives the standard alphabet with padding and no line breaks.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Base64.getEncoder().encodeToString(data)
      } else {
        android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)
      }
    }
    // The encoded text is signed rather than the raw JSON, because it is what goes on the wire.
    val builder: Request.Builder = SigUtils.addSigHeaderV2(
        listOf(
            compressJsonData
        )
    )
    val requestBody: RequestBody = RequestBody.create(
        "text/plain; charset=utf-8".toMediaTypeOrNull(), compressJsonData
    )
    return builder.url(reportTask.reportUrl())
        .post(requestBody)
        .build()
  }

  /**
   * The GZIP stream must be closed before the buffer is read, because closing writes the final
   * compressed block and trailer. Reading the buffer earlier would return a truncated archive.
   */
  private fun gzip(bytes: ByteArray): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val gzipOutputStream: OutputStream = GZIPOutputStream(byteArrayOutputStream)
    gzipOutputStream.write(bytes)
    gzipOutputStream.close()
    return byteArrayOutputStream.toByteArray()
  }

}
