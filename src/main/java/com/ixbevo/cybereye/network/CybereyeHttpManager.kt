/*
 * Sends a JSON string as a blocking HTTP POST and reports the outcome only through the
 * GatewayExportCallback, never by return value or thrown exception. The connection is wrapped for
 * Firebase performance tracing and given timeouts and headers, including optional signed headers
 * from the configured protection object. The status code then picks reportSuccess with the full
 * response text or reportFailure, and the connection is disconnected in every case.
 */
package com.ixbevo.cybereye.network

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.ixbevo.cybereye.exporter.GatewayExportCallback
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone

object CybereyeHttpManager {
    /**
     * Read once when the object initializes, so a later device time zone change is not reflected
     * in the header.
     */
    val timeZoneId: String = TimeZone.getDefault().id

    fun post(path: String, postData: String, callback: GatewayExportCallback) {
        val requestBody: ByteArray = postData.toByteArray()
        var connection: HttpURLConnection? = null
        try {
            val url = URL(path)
            // The config value is in seconds, so 10 becomes a 10000 ms connect timeout; the read
            // timeout below stays fixed at 5000 ms.
            val timeout = ConfigUtils.cyberEyeInstance.networkConnectTime * 1000
            connection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = timeout
            connection.readTimeout = 5000
            connection.doOutput = true
            connection.doInput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Content-Length", requestBody.size.toString())
            connection.setRequestProperty("X-Shopee-Client-Timezone", timeZoneId)
            // Header setup here is best effort: any exception is only logged, and the request
            // still goes out with whatever headers were already set.
            ConfigUtils.cyberEyeInstance.apiProtectionInfoImpl?.let {
                try {
                    val baseUrl = it.baseUrl
                    if (baseUrl.isNotEmpty()) {
                        connection.setRequestProperty("User-Agent", baseUrl)
                    }


                    // newsap header
                    val headers = it.sign(path, requestBody)
                    // An empty header map is logged but does not stop the request.
                    if (headers.isEmpty()) {
                        LoggerHolder.logger?.i(
                            "Cybereye-CybereyeHttpManager",
                            "request url: $path, get newSapHeaders empty",
                        )
                    }

                    for ((key, value) in headers) {
                        connection.setRequestProperty(key, value)
                    }
                } catch (e: Exception) {
                    LoggerHolder.logger?.w(
                        "Cybereye-CybereyeHttpManager",
                        "add user-agent or newsap error: $e",
                        null,
                    )
                }
            }

            // All request properties must be set before this point, because HttpURLConnection
            // rejects header changes once it is connected.
            connection.connect()

            val wr = DataOutputStream(connection.outputStream)
            wr.write(requestBody)
            wr.flush()
            wr.close()


            // Reading responseCode waits for the server's reply.
            val responseCode = connection.responseCode
            val msg = connection.responseMessage ?: ""

            if (HttpURLConnection.HTTP_OK == responseCode) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val resultBuilder = StringBuilder()
                // forEachLine drops line breaks, so a multi-line body reaches the callback joined
                // into a single line.
                reader.forEachLine { resultBuilder.append(it) }
                reader.close()
                val result = resultBuilder.toString()
                callback.reportSuccess(result)
            } else {
                callback.reportFailure(responseCode, msg)
            }

        } catch (e: Exception) {
            // The code -1 separates local failures such as a bad URL, a timeout or an I/O error
            // from real HTTP status codes.
            callback.reportFailure(-1, "happen exception:\n$e")
        } finally {
            connection?.disconnect()
        }
    }
}
