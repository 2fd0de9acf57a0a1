/*
 * Loads config.1.json and endpoint.1.json from the CDN in the background and stores each result in
 * ModelDownloader's shared state, as a Response and as a parsed JSONObject. initializeConfigJson
 * first sets both Responses to a failure state, then starts one job per file on the shared scope.
 * Each job calls loadConfigFromCdn and then saves the result. Readers must join configJSONTask or
 * endpointJSONTask before trusting these values. loadConfigFromCdn opens an instrumented
 * connection, reads the body in blocks under an overall time limit, and parses it; it returns the
 * failures it expects as configJSONFailure Responses.
 */
package com.dalveren.library.dsmodeldownloader

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal fun ModelDownloader.initializeConfigJson() {

    // Setup default values
    configJSONResponse = Response(
        statusCode = DownloadStatus.configJSONFailure,
        statusMessage = "config JSON has not been loaded yet"
    )
    endpointJSONResponse = Response(
        statusCode = DownloadStatus.configJSONFailure,
        statusMessage = "endpoint JSON has not been loaded yet"
    )

    // Until this job finishes, configJSONResponse keeps the failure default set above, so code
    // that reads it without joining sees "not been loaded yet".
    configJSONTask = scope.launch {

        configJSONResponse = loadConfigFromCdn("config.1.json")

        // When json is null, configJSON becomes an empty object while configJSONResponse still
        // carries the failure status and message.
        configJSON = configJSONResponse.output.json ?: JSONObject() // simply prevent null reference crash
    }

    endpointJSONTask = scope.launch {

        // get endpoint.1.json
        endpointJSONResponse = loadConfigFromCdn("endpoint.1.json")

        endpointJSON = endpointJSONResponse.output.json ?: JSONObject() // simply prevent null reference crash
    }

}

internal fun ModelDownloader.loadConfigFromCdn(jsonName: String): Response {
    // The elapsed-time check in the read loop measures against this value.
    val startTime = System.currentTimeMillis().toInt()

    val urlString = "$cdnUrl/$jsonName"

    val jsonValueBuffer = StringBuilder()

    val bufferSize = 8192
    val buffer = CharArray(bufferSize)

    try {
        val url = URL(urlString)

        // Both timeouts below limit connecting and each single blocking read; loadTimeoutMs limits
        // the whole read loop.
        val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection // <-- note here: HttpURLConnection() is abstract, do not use it directly
        conn.connectTimeout = networkTimeoutMs
        conn.readTimeout = networkTimeoutMs

        var inputStream: InputStream? = null

        try {
            inputStream = conn.getInputStream()
        } catch (fileNotFoundException: FileNotFoundException) {
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "No file found on URL"
            )
        } catch (unknownHostException: UnknownHostException) {
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Device has no internet connection or CDN server is down"
            )
        } catch (socketException: SocketException) { // network disconnected
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Network disconnected. Error - ${socketException.message}"
            )
        } catch (socketTimeoutException: SocketTimeoutException) {
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Establishing connection to CDN timed out, network might be disconnected midway while setting up data stream"
            )
        }

        val reader: Reader = InputStreamReader(inputStream, Charsets.UTF_8)
        var readBytes: Int

        // reads in blocks, max 8192 at a time
        try {
            // read returns the number of chars filled, or -1 at end of stream, which ends the
            // loop.
            while (reader.read(buffer).also { readBytes = it } != -1) {
                // The check runs only after a block arrives, so one read can still block for up to
                // networkTimeoutMs. With loadTimeoutMs 10000, a body still streaming at 10001 ms
                // fails even though data is flowing.
                if (System.currentTimeMillis().toInt() - startTime > loadTimeoutMs) {
                    inputStream?.close()
                    return Response(
                        statusCode = DownloadStatus.configJSONFailure,
                        statusMessage = "Config loading timed out, connection speed might be too slow"
                    )
                }

                // Only readBytes chars are appended, because the last block usually fills less
                // than the 8192-char buffer.
                jsonValueBuffer.appendRange(buffer, 0, readBytes)
            }
        } catch (socketException: SocketException) {
            inputStream?.close()
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Network disconnected. Error - ${socketException.message}"
            )
        } catch (socketTimeoutException: SocketTimeoutException) {
            inputStream?.close()
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Establishing connection to CDN timed out, network might be disconnected midway while reading JSON data"
            )
        } catch (e: OutOfMemoryError) {
            inputStream?.close()
            return Response(
                statusCode = DownloadStatus.configJSONFailure,
                statusMessage = "Out of memory"
            )
        } catch (e: Exception) {
            // Any other exception closes the stream and is rethrown to the outer catch, which
            // returns it as "Unknown Failure".
            inputStream?.close()
            throw e
        }

        inputStream?.close()

    } catch (e: Exception) {
        return Response(
            statusCode = DownloadStatus.configJSONFailure,
            statusMessage = "Unknown Failure. Error - ${e.message}"
        )
    }

    val jsonObject: JSONObject

    try {
        // An empty or truncated body throws JSONException here and is reported as a conversion
        // failure.
        jsonObject = JSONObject(jsonValueBuffer.toString())
    } catch (jsonException: JSONException) {
        return Response(
            statusCode = DownloadStatus.configJSONFailure,
            statusMessage = "Could not convert loaded file to JSONObject, Unexpected value in file buffer"
        )
    }

    return Response(
        statusCode = DownloadStatus.success,
        statusMessage = "config.json successfully loaded from CDN",
        output = ResponseOutput(json = jsonObject)
    )
}
