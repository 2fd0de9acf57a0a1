/*
 * Sends a JSON POST with the given headers and body and reports the outcome once through listener.
 * A 200 returns the whole response body with line breaks dropped; a 403 returns the difference
 * between the server time header and the local clock; other statuses return the status code with a
 * message. A malformed url gives -100, and any other exception, including one raised while
 * handling the response, gives -101.
 */
package com.dalveren.ccms.net

import android.os.SystemClock
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dalveren.ccms.RequestListener
import com.dalveren.ccms.util.CcmsLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class HttpPoster : HttpRequester {
    override fun request(
        url: String,
        requestHeader: HashMap<String, String>,
        body: String,
        listener: RequestListener
    ) {
        var urlString: URL
        try {
            urlString = URL(url)
        } catch (ex: MalformedURLException) {
            CcmsLog.logWarn(
                "V2",
                "url = $url is not format"
            )
            listener.onFailure(-100, "errorurl = $url")
            return
        }

        try {
            urlString.run {
                (FirebasePerfUrlConnection.instrument(this.openConnection()) as HttpURLConnection).let { httpUrlConnection ->
                    try {
                    httpUrlConnection.requestMethod = "POST"
                    httpUrlConnection.doOutput = true
                    httpUrlConnection.doInput = true
                    // Both timeouts are in milliseconds, so a stalled connect or read fails after
                    // 30 seconds and ends in the -101 branch.
                    httpUrlConnection.connectTimeout = 30_000
                    httpUrlConnection.readTimeout = 30_000
                    httpUrlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    CcmsLog.logVerbose(
                        "V2",
                        "requestHeader : $requestHeader, \nrequestBody : $body"
                    )
                    // addRequestProperty appends, so a caller header named Content-Type is added
                    // alongside the JSON type set above rather than replacing it.
                    requestHeader.forEach {
                        httpUrlConnection.addRequestProperty(it.key, it.value)
                    }
                    httpUrlConnection.connect()
                    httpUrlConnection.outputStream.use { os ->
                        os.write(body.toByteArray(charset("UTF-8")))
                    }
                    val statusCode = httpUrlConnection.responseCode

                    CcmsLog.logVerbose(
                        "V2",
                        "responseCode : $statusCode, " +
                                "responseHeader : ${httpUrlConnection.headerFields}"
                    )

                    val builder = StringBuilder()
                    // HttpURLConnection throws here for statuses of 400 and above, so for 403 and
                    // other failures the body stays empty and the exception is only logged.
                    try {
                        BufferedReader(InputStreamReader(httpUrlConnection.inputStream)).use {
                            it.lineSequence().forEach {
                                builder.append(it)
                            }
                        }
                    } catch (ex: Exception) {
                        CcmsLog.logException("internal", ex)
                    }

                    when (statusCode) {
                        200 -> {
                            listener.onSuccess(builder.toString())
                            return
                        }
                        403 -> {
                            // A missing header makes headerField null and the call below throws,
                            // which reaches the outer catch as -101. Example: "12.345" becomes
                            // 12345, and with elapsedRealtime at 10000 the delta passed on is
                            // 2345.
                            val headerField = httpUrlConnection.getHeaderField("CCMS-SERVER-TIME")
                            val serverTime = headerField.replace(".", "").toLong()
                            //获得当前服务器和本地时间的差值
                            val delta = serverTime - SystemClock.elapsedRealtime()
                            listener.onFailure(statusCode, delta.toString())
                            return
                        }

                        else -> {
                            listener.onFailure(statusCode, "http rsp not success:$builder")
                        }
                    }
                    } finally {
                        // Runs on every path, including the returns in the 200 and 403 branches.
                        httpUrlConnection.disconnect()
                    }
                }
            }
        } catch (ex: Exception) {
            CcmsLog.logException("external", ex)
            listener.onFailure(-101, "errormsg = ${ex.message}")
            return
        }
    }
}
