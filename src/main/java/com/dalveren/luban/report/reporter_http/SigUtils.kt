/*
 * Builds OkHttp request builders that already carry a signature header. Each method first
 * estimates the current server time from the last clock sync and re-syncs when that estimate looks
 * wrong. It then hashes an underscore-joined string of API key, timestamp and payload data, and
 * stores the hash with the timestamp in a JSON header. The version 1 signature covers a random
 * nonce and the raw JSON. The version 2 signature covers a list of components.
 */
package com.dalveren.luban.report.reporter_http

import com.ixtefen.videolib.LaunchUtils
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.common.utils.gson.GsonHelper
import java.io.File
import java.security.SecureRandom
import okhttp3.Request
import org.json.JSONObject

object SigUtils {

  /**
   * Signs version 1 requests. The header carries the API key, timestamp, nonce and MD5 hash.
   */
  suspend fun addSigHeader(jsonData: String?): Request.Builder {
    val apiKey = AppUtils2.getApiKey()
    val lastServerTimeStamp = LaunchUtils.syncTimestamp
    // estimate the server time from the last synced server time and the local time elapsed since then
    var currentServerTimeStamp = System.currentTimeMillis() + lastServerTimeStamp - LaunchUtils.syncTimeMillis
    // The time is re-synced if the local clock ran backwards since the last sync, or if more than
    // 5 minutes have passed. For example, with a sync at server time 1,000,000 ms and an estimate
    // of 1,300,001, the gap is 300,001 ms, so `syncTime()` runs and the fresh synced time is used
    // as is.
    if (lastServerTimeStamp > currentServerTimeStamp || currentServerTimeStamp - lastServerTimeStamp > 1000 * 60 * 5) {
      LLog.print("SigUtils", "invalid timestamp $currentServerTimeStamp, get timeStamp again")
      LaunchUtils.syncTime()
      currentServerTimeStamp = LaunchUtils.syncTimestamp
    }
    LLog.verbose("SigUtils", "currentServerTimeStamp is $currentServerTimeStamp")
    val builder = Request.Builder()
    val headersJson = JSONObject()
    headersJson.put("api_key", apiKey)
    headersJson.put("time_stamp", currentServerTimeStamp)
    // The nonce ranges from 0 to 999999 and is included in both the header and the signed string.
    val nonce = SecureRandom().nextInt(1000000)
    headersJson.put("nonce", nonce)
    // A null jsonData is joined into the signed string as the text "null".
    val sig = apiKey + "_" + currentServerTimeStamp + "_" + nonce + "_" + jsonData
    headersJson.put("obf_sig", Md5Utils.md5String(sig))
    builder.addHeader("Apm-Signature-Headers", headersJson.toString())
    return builder
  }

  /**
   * Unlike version 1, this signature has no nonce, and the header holds only the timestamp and the
   * hash.
   */
  suspend fun addSigHeaderV2(components: List<Any?>): Request.Builder {
    val apiKey: String = AppUtils2.getApiKey()
    val lastServerTimeStamp = LaunchUtils.syncTimestamp
    // estimate the server time from the last synced server time and the local time elapsed since then
    var currentServerTimeStamp = System.currentTimeMillis() + lastServerTimeStamp - LaunchUtils.syncTimeMillis
    if (lastServerTimeStamp > currentServerTimeStamp || currentServerTimeStamp - lastServerTimeStamp > 1000 * 60 * 5) {
      LLog.print("SigUtils", "invalid timestamp $currentServerTimeStamp, get timeStamp again")
      LaunchUtils.syncTime()
      currentServerTimeStamp = LaunchUtils.syncTimestamp
    }
    LLog.verbose("SigUtils", "currentServerTimeStamp is $currentServerTimeStamp")
    val builder: Request.Builder = Request.Builder()
    val headersJson = JSONObject()
    headersJson.put("timeStamp", currentServerTimeStamp)
    val builderToSign = StringBuilder()
    // Components are joined in list order and null entries are skipped. A File contributes the MD5
    // of its whole content, which is read fully into memory. Any other component contributes its
    // Gson JSON form.
    for (component in components) {
      if (component != null) {
        if (component is File) {
          val md5: String = Md5Utils.md5Bytes(component.readBytes())
          builderToSign.append(md5)
        } else {
          // If serialization fails, the component adds nothing to the signed string.
          val md5 = try {
            GsonHelper.gsonTransientStaticNoNulls.toJson(component)
          } catch (e: Throwable) {
            ""
          }
          builderToSign.append(md5)
        }
      }
    }
    val toSign = builderToSign.toString()
    val sig = "$apiKey" + "_" + currentServerTimeStamp + "_" + toSign
    headersJson.put("obfSig", Md5Utils.md5String(sig))
    // This header name is singular, unlike the version 1 "Apm-Signature-Headers".
    builder.addHeader("Apm-Signature-Header", headersJson.toString())
    return builder
  }
}
