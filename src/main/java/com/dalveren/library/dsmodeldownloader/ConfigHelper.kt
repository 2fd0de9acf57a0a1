/*
 * Collects standalone helpers used around model downloading: requesting an access token from
 * WebView cookies, uploading a log, building a download report, hex hashing of streams and salted
 * strings, resolving an endpoint URL from fixed domain maps or from a hash-keyed JSON, checking
 * connectivity, comparing version strings and reading an auth code. The ModelDownloader extensions
 * read that object's endpointApi, configApi and gson. Network calls use execute(), so they block
 * the calling thread. Most failures become an empty JsonObject, null, or a Response carrying a
 * DownloadStatus instead of an exception.
 */
package com.dalveren.library.dsmodeldownloader

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.webkit.CookieManager
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.library.dsmodeldownloader.api.ApiDomains
import com.dalveren.messagedigestwrapper.DigestLevel
import com.dalveren.messagedigestwrapper.DigestWrapper
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the cookie string stored for authUrl and parses it into a JsonObject. Only when a
 * csrftoken cookie is present does it post to the access-token endpoint. It returns the body on
 * HTTP 200 with a body, and an empty JsonObject in every other case, including when execute
 * throws.
 */
fun ModelDownloader.fetchAccessToken(authUrl: String): JsonObject {
    val cookies = JsonObject()

    val mCookieManager = CookieManager.getInstance()
    mCookieManager.setAcceptCookie(true)

    val accessToken: String? = mCookieManager.getCookie(authUrl)
    if (accessToken != null) {
        // Given "a=1; b=2", the pairs are ["a","1"] and [" b","2"]. Only the key is trimmed,
        // giving "b". A value that itself contains '=' keeps only its first piece, so "t=x=y"
        // stores "x". Pieces without '=' are skipped. A repeated name overwrites the earlier one.
        val cookiesList = accessToken.split(';')
        for (keyValue in cookiesList) {
            val aa = keyValue.split(Pattern.compile("="))
            if (aa.size > 1) {
                cookies.addProperty(aa[0].trim(), aa[1])
            }
        }
    }

    // The whole raw cookie string, not a single cookie, is passed on as the csrfToken argument.
    val csrfToken = accessToken ?: ""
    if (cookies.has("csrftoken")) {
        // The value of the csrftoken cookie is sent as the authBearer argument.
        val authBearer = cookies["csrftoken"].asString
        val headers = JsonObject()
        headers.addProperty("client_id", "CLIENT_ID_PLACEHOLDER")
        val fetchAuthTokenCall =
            endpointApi.postRequest("$authUrl/api/v2/user/access_token/get/",
                    authBearer, authUrl, csrfToken, headers)

        try {
            val response = fetchAuthTokenCall.execute()

            val responseCode = response.code()
            val responseMessage = response.message()

            if (response.body() != null && response.code() == 200) {
                val jsonObject = response.body()
                if (jsonObject != null) {
                    return jsonObject
                } else {
                    return JsonObject()
                }
            } else {
                return JsonObject()
            }
        } catch (e: Exception) {
            return JsonObject()
        }
    } else {
        return JsonObject()
    }
}

/**
 * Posts requestBody to "$logUrl/upload" with authCode. Both the response and any exception are
 * discarded, so the caller gets no success or failure signal.
 */
fun ModelDownloader.uploadLog(authCode: String,
                              logUrl: String,
                              requestBody: JsonObject) {
    val callAsyncLog = configApi.postWithAuthCode("$logUrl/upload", authCode, requestBody)

    try {
        val response = callAsyncLog.execute()

        val responseCode = response.code()
        val responseMessage = response.message()

        if (response.body() != null && response.code() == 200) {
            val jsonObject = response.body()
            if (jsonObject != null) {
                return
            }
        }
    } catch (e: Exception) {
        // upload failures are ignored
    }

    JsonObject()
}


fun createKycDataFolder(appFolderPath: File): Response {
    return if (appFolderPath.exists()) {
        Response(DownloadStatus.success, "KYC data folder within app exists")
    } else {
        // A failed mkdirs, or an exception from it, yields kycCacheCreateFailure.
        try {
            // mkdirs returns false when the directory already exists, so the isDirectory check
            // still reports success in that case.
            if (appFolderPath.mkdirs() || appFolderPath.isDirectory) {
                Response(DownloadStatus.success, "KYC data folder successfully created within app")
            } else {
                Response(DownloadStatus.kycCacheCreateFailure,
                    "KYC data folder could not be created.")
            }
        } catch (e: Exception) {
            Response(DownloadStatus.kycCacheCreateFailure,
                "KYC data folder could not be created. Error - $e")
        }
    }
}

/**
 * Builds the report JSON with fixed snake_case keys. filesInfoList and downloaderSettings are
 * attached as the same objects, not copies.
 */
fun ModelDownloader.buildDownloadReport(transactionId: String,
                                        deviceId: String,
                                        appnameRegion: String,
                                        productLine: String,
                                        modelType: String?,
                                        downloadTriggerTime: Long,
                                        overallStartTime: Long,
                                        overallFinishTime: Long,
                                        overallDownloadStatus: String,
                                        filesInfoList: JsonArray,
                                        appVersion: String,
                                        downloaderSettings: JsonObject,
                                        trackingData: String?): JsonObject {

    var report = JsonObject()
    report.addProperty("transaction_id", transactionId)
    report.addProperty("device_id", deviceId)
    report.addProperty("appname_region", appnameRegion)
    report.addProperty("product_line", productLine)
    // addProperty stores JSON null when modelType is null.
    report.addProperty("model_type", modelType)
    report.addProperty("download_trigger_time", downloadTriggerTime)
    report.addProperty("overall_start_time", overallStartTime)
    report.addProperty("overall_finish_time", overallFinishTime)
    report.addProperty("overall_dl_status", overallDownloadStatus)
    report.add("files", filesInfoList)
    report.addProperty("app_version", appVersion)
    report.add("downloader_settings", downloaderSettings)
    // A null trackingData makes fromJson return null, and that is stored as JSON null. A malformed
    // string throws from gson, and this function does not catch it.
    report.add("tracking_data",gson.fromJson(trackingData, JsonObject::class.java))

    return report
}

/**
 * Feeds the stream to the digest in 8192-byte chunks and returns the result as lowercase hex. The
 * stream is closed in finally even if a read throws, so ownership of the stream passes to this
 * call.
 */
fun ModelDownloader.hashStream(inputStream: InputStream): String {
    val buffer = ByteArray(8192)
    val digest = DigestWrapper.getDigest(DigestLevel.TITANIUM)
    var count: Int
    try {
        while (inputStream.read(buffer).also { count = it } != -1) {
            // Only count bytes are hashed, so a short final read does not include stale bytes left
            // in the buffer from the previous chunk.
            digest.update(buffer, 0, count)
        }
    } finally {
        inputStream.close()
    }

    // Signum 1 reads the digest bytes as an unsigned number. toString(16) drops leading zeros, so
    // a digest starting with 0x0a would begin "a". padStart restores the width to 32 characters,
    // and longer outputs are left unchanged.
    val bigInt = BigInteger(1, digest.digest())
    val hashedString = bigInt.toString(16)

    return hashedString.padStart(32, '0')
}

/**
 * Prefixes the constant salt to the input and hashes its UTF-8 bytes, formatting the result like
 * hashStream. The output is deterministic, so it can be matched against precomputed JSON keys.
 */
fun saltedHash(inputString: String): String {
    val digest = DigestWrapper.getDigest(DigestLevel.TITANIUM)
    val salt = "SALT_PLACEHOLDER"
    val saltedString = (salt + inputString).toByteArray()
    val bigInt = BigInteger(1, digest.digest(saltedString))
    val hashedString = bigInt.toString(16)
    return hashedString.padStart(32, '0')
}

fun getEndpointUrl(appEnvironment: String, appRegion: String): Response {
    val environmentPrefixes = ApiDomains.environmentPrefixes
    val countryDomains = ApiDomains.countryDomains

    if (environmentPrefixes.containsKey(appEnvironment)) {
        if (countryDomains.containsKey(appRegion)) {
            val builder = StringBuilder()
            builder.append("https://mall.")
            builder.append(environmentPrefixes[appEnvironment])
            builder.append(countryDomains[appRegion])

            return Response(DownloadStatus.success, "Retrieved endpoint url successfully",
                ResponseOutput(endpointUrl = builder.toString()))
        } else {
            return Response(DownloadStatus.failure,
                "Failed to retrieve endpoint, $appRegion does not exist in predefined region map")
        }
    } else {
        return Response(DownloadStatus.failure,
            "Failed to retrieve endpoint, $appEnvironment does not exist in predefined environment map")
    }
}

fun getEndpointUrlFromJson(endpointJSON: JSONObject,
                           productLine: String,
                           appEnvironment: String,
                           appRegion: String): Response {
    // The caller's plain names are hashed so that they match the hashed keys in endpointJSON.
    val productLineHashed = saltedHash(productLine)
    val appEnvironmentHashed = saltedHash(appEnvironment)
    val appRegionHashed = saltedHash(appRegion)
    try {
        // The JSON is nested as productLine hash → region hash → environment hash → URL string.
        // Each inner catch returns its own message when a key is missing or holds the wrong type.
        // The outer catch covers any other exception.
        val productLineItems = try {
            endpointJSON.getJSONObject(productLineHashed)
        } catch (e: JSONException) {
            return Response(DownloadStatus.configJSONParseFailure, "productLine key: '$productLine' not found in endpoint JSON")
        }

        val appEnvironmentItems = try {
            productLineItems.getJSONObject(appRegionHashed)
        } catch (e: JSONException) {
            return Response(DownloadStatus.configJSONParseFailure,
                "appEnvironment key: '$appRegion' not found in endpoint JSON")
        }

        val endpointUrl = try {
            appEnvironmentItems.getString(appEnvironmentHashed)
        } catch (e: JSONException) {
            return Response(DownloadStatus.configJSONParseFailure,
                "appRegion key: '$appEnvironment' not found in endpoint JSON")
        }

        return Response(DownloadStatus.success, "Retrieved endpoint url successfully",
            ResponseOutput(endpointUrl = endpointUrl))
    } catch (e: Exception) {
        return Response(DownloadStatus.configJSONParseFailure, "Unknown Failure. Error - $e")
    }
}

/**
 * On API 23 and above, this gets the active network and its capabilities, through
 * ConnectivityStateCallback when the proxy is enabled or directly otherwise. A missing network or
 * missing capabilities yields false. Wi-Fi, cellular, Ethernet or Bluetooth transport counts as
 * connected, and no internet or validated capability is checked.
 */
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = (if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
            ConnectivityStateCallback
                .fetchActiveNetwork(connectivityManager)
        else connectivityManager.activeNetwork) ?: return false

        val networkCapabilities =
            (if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                ConnectivityStateCallback
                    .fetchNetworkCapabilities(connectivityManager,
                        activeNetwork)
            else try {
                // Only the direct capabilities lookup is guarded; an exception there is treated
                // the same as having no capabilities.
                connectivityManager.getNetworkCapabilities(activeNetwork)
            } catch (e: Exception) {
                null
            }) ?: return false

        when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    } else {
        // Below API 23, the older NetworkInfo check counts a connecting network as connected.
        val networkInfo: NetworkInfo? =
            if (ConnectivityProxyConfig.isConnectivityProxyEnabled())
                ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager)
            else connectivityManager.activeNetworkInfo

        // A null networkInfo does not equal true, so it gives false.
        if (networkInfo?.isConnectedOrConnecting == true) true else false
    }
}

/**
 * Returns -1, 0 or 1 by comparing the runs of digits numerically. For example, "1.10" against
 * "1.9" compares [1,10] with [1,9] and returns 1. The character class splits on any non-digit or
 * '+', and the empty pieces are dropped.
 */
fun compareVersions(string1: String, string2: String): Int {
    if (string1.isNotEmpty() && string2.isNotEmpty()) {
        val str1 = string1.split("[\\D+]".toRegex()).filter { it != "" }
        val str2 = string2.split("[\\D+]".toRegex()).filter { it != "" }

        // If either string has no digits at all, the comparison falls back to String.compareTo,
        // clamped to -1, 0 or 1.
        if (str1.isEmpty() || str2.isEmpty()) {
            val compare = string1.compareTo(string2)
            return when {
                compare > 0 -> 1
                compare < 0 -> -1
                else -> 0
            }
        } else {
            // With lengths that differ, the shared prefix decides first and the longer list wins
            // on a tie. So "1.2.0" against "1.2" returns 1.
            if (str1.size > str2.size) {
                var num = 0
                str2.forEach {
                    // A digit run beyond Int range, such as "99999999999", makes toInt throw
                    // NumberFormatException, and nothing here catches it.
                    if (it.toInt() > str1[num].toInt()) return -1
                    if (it.toInt() < str1[num].toInt()) return 1
                    num++
                }
                return 1
            } else if (str2.size > str1.size) {
                var num = 0
                str1.forEach {
                    if (it.toInt() > str2[num].toInt()) return 1
                    if (it.toInt() < str2[num].toInt()) return -1
                    num++
                }
                return -1
            } else {
                var num = 0
                str1.forEach {
                    if (it.toInt() > str2[num].toInt()) return 1
                    if (it.toInt() < str2[num].toInt()) return -1
                    num++
                }

                return 0
            }
        }
    } else {
        // An empty string sorts before a non-empty one, and two empty strings are equal.
        return when {
            string2.isNotEmpty() && string1.isEmpty() -> -1
            string1.isNotEmpty() && string2.isEmpty() -> 1
            else -> 0
        }
    }
}

/**
 * Returns data.auth_code as a string, or null when data or auth_code is absent or JSON null. A
 * non-object data value or a non-primitive auth_code makes the accessors throw, and the catch
 * turns that into null.
 */
fun extractAuthCode(responseBody: JsonObject): String? {
    try {
        val authCode =
            if (responseBody.has("data") && responseBody.get("data") !is JsonNull) {
                if (responseBody.getAsJsonObject("data").has("auth_code") &&
                    responseBody.getAsJsonObject("data").get("auth_code") !is JsonNull)
                    responseBody.getAsJsonObject("data").get("auth_code").asString
                else null
            } else null

        return authCode
    } catch (e: Exception) {
        return null
    }
}
