/*
 * Produces the signature header for log uploads. Server time is estimated from the last sync in
 * LaunchUtils plus the local time elapsed since then. The header holds that time and an MD5 of the
 * key, the time and the request JSON.
 */
package com.dalveren.luban.report.reporter_log

import com.ixtefen.videolib.LaunchUtils
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import okhttp3.Request
import org.json.JSONObject

internal object LogReporterUtils {

  /**
   * Builds a request with a signature header based on the estimated server time,
   * refreshing the server time stamp first if the estimate looks invalid.
   */
  suspend fun addSigHeader(param: String): Request.Builder {
    val headerName = "Apm-Signature-Headers"
    var currentServerTimeStamp = LaunchUtils.syncTimestamp
    val localTimeOffset = LaunchUtils.syncTimeMillis
    // Example: a synced server time of 1,000,000, a local sync reading of 500 and a local now of
    // 2,500 give 1,002,000.
    currentServerTimeStamp += System.currentTimeMillis() - localTimeOffset
    // An estimate earlier than the sync point, or more than 300,000 ms past it, means the local
    // clock moved or the sync is stale.
    if (currentServerTimeStamp < LaunchUtils.syncTimestamp || currentServerTimeStamp - LaunchUtils.syncTimestamp > 5 * 60 * 1000) {
      LLog.print("LogReporterUtil", "invalid timestamp $currentServerTimeStamp, get timeStamp again")
      LaunchUtils.syncTime()
      // After a fresh sync, the synced value is used directly with no elapsed time added.
      currentServerTimeStamp = LaunchUtils.syncTimestamp
    }
    LLog.verbose("LogReporterUtil", "currentServerTimeStamp is $currentServerTimeStamp")
    val requestBuilder = Request.Builder()
    val jsonObj = JSONObject()
    jsonObj.put("timeStamp", currentServerTimeStamp)
    val key = "SIGNATURE_KEY_PLACEHOLDER"
    jsonObj.put("obfSig", Md5Utils.md5String("${key}_${currentServerTimeStamp}_${param}"))
    requestBuilder.addHeader(headerName, jsonObj.toString())
    return requestBuilder
  }
}
