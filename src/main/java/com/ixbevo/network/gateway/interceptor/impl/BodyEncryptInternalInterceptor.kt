/*
 * Encrypts the JSON bodies of POST requests sent through the gateway chain with AES-GCM, and
 * decrypts the matching responses. `intercept2` may first trigger a key exchange, then runs a
 * series of checks. These cover the environment, a stored forbidden flag, the config switches, the
 * app source, the method, the media type, the body shape and the host; any failed check sends the
 * request on unchanged. Requests that pass go to `proceedWithEncryption`, which snapshots the
 * shared key set from `BodyEncryptPathHelper`, sends the request, and decrypts the reply. It reads
 * the business code from the response headers. Codes 99929 and 99930 can make it refresh the key
 * version, re-exchange keys, and retry once.
 */
package com.ixbevo.network.gateway.interceptor.impl

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import app.text.SpanTextFormatter
import app.text.util.ExceptionUtil
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.internal.RequestConfig
import com.ixbevo.network.gateway.internal.ResponseBody2
import com.ixbevo.network.gateway.manager.bodyencrypt.BodyEncryptBean
import com.ixbevo.network.gateway.manager.bodyencrypt.BodyEncryptPathHelper
import com.ixbevo.network.gateway.manager.bodyencrypt.ccms.BodyEncryptCcmsConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.SecureRandom

class BodyEncryptInternalInterceptor : GatewayInterceptor {

    @SuppressLint("LongLogTag")
    @Throws(IOException::class)
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        var request = chain.request
        val requestPathDidntExchangKeyYet = request.baseUrl ?: ""
        // The plain read is a cheap pre-check. The `getAndSet(false)` below lets only one caller
        // clear the flag and start `exchangeAes`, even when several requests race here. Paths in
        // the exchange blacklist, or an empty `baseUrl`, never trigger it.
        if (BodyEncryptPathHelper.enabled.get()) {
            if (requestPathDidntExchangKeyYet.isNotEmpty() && !BodyEncryptCcmsConfig.exchangeBlacklistPaths!!.contains(requestPathDidntExchangKeyYet)) {
                if (BodyEncryptPathHelper.enabled.getAndSet(false)) {
                    BodyEncryptPathHelper.exchangeAes()
                }
            }
        }

        val env = GatewayManager.instance.environment.currentEnvironment
        // With `envId` 4 the stored forbidden flag is ignored and encryption is allowed. In every
        // other environment, a true `SPP_SDK_NET_BODY_ENCRYPT_FORBIDDEN` in shared preferences
        // turns it off.
        val isEnvNormal = if (env.envId == 4) true else !GatewayManager.instance.globalConfig.context.getSharedPreferences("forbidden_zone_store", Context.MODE_PRIVATE).getBoolean("SPP_SDK_NET_BODY_ENCRYPT_FORBIDDEN", false)
        // Encryption also needs at least one of the two config switches on, and the app source
        // must appear in the allowed API type list.
        val isWhiteListNeedEncrypt = isEnvNormal && (BodyEncryptCcmsConfig.blackListEnabled || BodyEncryptCcmsConfig.encryptEnabled) && ApiTypeLists.shopeeApiTypes.contains(GatewayManager.instance.globalConfig.appSource)

        if (!isWhiteListNeedEncrypt) {
            return chain.proceed(request)
        }

        val requestUrl = request.url
        if (requestUrl == null || request.interceptorType == null || request.baseUrl == null) {
            return chain.proceed(request)
        }

        request = RequestConfig.Builder(request).build()
        val fallbackBody = request.fallbackBody ?: return chain.proceed(request)

        if (!"post".equals(request.method, ignoreCase = true)) {
            GatewayLogger.error("BodyEncryptInternalInterceptor", "not post. current method=" + request.method)
            return chain.proceed(request)
        }

        // `fallbackBody.b` is read as the media type and `fallbackBody.a` as the raw bytes. A null
        // media type becomes "" and so fails the JSON test.
        val mediaType = (fallbackBody.b as String?) ?: ""
        if (!mediaType.lowercase().contains("application/json")) {
            return chain.proceed(request)
        }

        try {
            // This flag defaults to true. While it is on, only a non-empty body whose UTF-8 text
            // starts with "{" goes on to encryption. A null or empty body, a body starting with
            // anything else, or any exception here sends the request out as it is.
            if (GatewayManager.instance.globalConfig.keyValueStore.getBoolean("check_bodyencrypt_duplicate_encrypt", true)) {
                val bodyBytes = fallbackBody.a as ByteArray?
                if (bodyBytes == null) {
                    GatewayLogger.error("BodyEncryptInternalInterceptor", "body content is empty")
                    return chain.proceed(request)
                }
                if (bodyBytes.isEmpty()) {
                    GatewayLogger.error("BodyEncryptInternalInterceptor", "body content is empty")
                    return chain.proceed(request)
                }
                val bodyContent = String(bodyBytes, StandardCharsets.UTF_8)
                if (!bodyContent.startsWith("{")) {
                    GatewayLogger.error("BodyEncryptInternalInterceptor", "body is not start with {")
                    return chain.proceed(request)
                }
            }
        } catch (e: Exception) {
            GatewayLogger.error("BodyEncryptInternalInterceptor", "exception for check body is json:" + e.message)
            return chain.proceed(request)
        }

        val host = Uri.parse(requestUrl).host
        // A URL without a host goes through unchanged, as does any host not starting with "api.gw"
        // or "userapi.gw".
        if (!(host != null && host.startsWith("api.gw") || host != null && host.startsWith("userapi.gw"))) {
            return chain.proceed(request)
        }

        // Passing true allows one retry on business code 99930.
        return proceedWithEncryption(request, chain, true)
    }

    companion object {
        @JvmStatic
        fun proceedWithEncryption(request: RequestConfig, chain: RealNetworkInterceptorChain, retryOnError: Boolean): NetworkResponse {
            val path = request.baseUrl ?: ""
            // In blacklist mode every path is encrypted except the listed ones. For example, with
            // blacklist {"/a"} the path "/b" is encrypted. Otherwise a path is encrypted only when
            // `encryptEnabled` is on and the path is in the whitelist.
            val bodyEncryptNeeded = if (BodyEncryptCcmsConfig.blackListEnabled) {
                !BodyEncryptCcmsConfig.blacklistPaths!!.contains(path)
            } else {
                BodyEncryptCcmsConfig.encryptEnabled && BodyEncryptCcmsConfig.whitelistPaths!!.contains(path)
            }
            val currentAesKeyBean = BodyEncryptPathHelper.resolveEncryptBean()
            // Snapshot of the key set this request uses. It is compared later with a freshly
            // resolved set, to tell whether another call has already changed the keys meanwhile.
            val cpyAesKeyEntity = BodyEncryptBean(
                currentAesKeyBean.rsaVersion,
                currentAesKeyBean.rsaKey,
                currentAesKeyBean.originAesKey,
                currentAesKeyBean.originAesKeyBase64,
                currentAesKeyBean.originIv,
                currentAesKeyBean.originIvBase64,
                currentAesKeyBean.rsaEncryptAesKey,
                currentAesKeyBean.rsaEncryptAesKeyBase64,
                currentAesKeyBean.exchangedAesKey
            )

            val response: NetworkResponse
            if (bodyEncryptNeeded) {
                // A fresh GCM nonce for each request under the set's key, sent as X-Encrypt-Nonce;
                // the response is decrypted with it too.
                val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
                // Only the IV fields are replaced. The rest of the snapshot stays shared with
                // `cpyAesKeyEntity`, so headers and metrics still report its `rsaVersion`.
                val requestAesKeyEntity = cpyAesKeyEntity.copy(originIv = nonce, originIvBase64 = AesGcmUtil.base64Encode(nonce))
                val bodyContent = request.fallbackBody!!
                val aesContext = AesGcmUtil.EncryptHolder.EncryptContext<RequestConfig>()
                aesContext.body = request
                aesContext.encrypted = false

                try {
                    // A failed cast or encryption lands in the catch below. That leaves
                    // `encrypted` false, so the request later goes out with no encryption headers.
                    val content = bodyContent.a as ByteArray
                    val startTime = SystemClock.elapsedRealtime()
                    var encryptedBytes = BodyEncryptPathHelper.encrypt2(requestAesKeyEntity, content)
                    val endTime = SystemClock.elapsedRealtime()
                    val eventTime = endTime - startTime
                    // Durations are reported only when they fall from 0 to 3,600,000 ms.
                    if (eventTime in 0..3600000) {
                        val labels = LabelMap()
                        labels["path"] = request.baseUrl ?: ""
                        labels["flow"] = "gw_encryption"
                        labels["related_flow"] = "gw_body_encryption"
                        CyberEyeManager.reportMetric(MetricFactory.eventDuration("n_base_gw_encryption_duration", eventTime, labels))
                    }
                    // A null result from `encrypt2` still counts as encrypted, with an empty body.
                    if (encryptedBytes == null) {
                        encryptedBytes = ByteArray(0)
                    }
                    request.body.a = encryptedBytes
                    aesContext.body = request
                    aesContext.encrypted = true
                } catch (e: Exception) {
                    GatewayLogger.error("BodyEncryptInternalInterceptor", "createEncryptRequest encrypt err->" + e.message)
                    val url = request.baseUrl
                    val labels = LabelMap()
                    labels["flow"] = "gw_encryption"
                    if (url != null) {
                        labels["path"] = url
                    }
                    // The error code is "100:" followed by the exception message.
                    labels["code"] = ExceptionUtil.appendMessage(e, StringBuilder("100:"))
                    labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                    CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
                }

                AesGcmUtil.EncryptHolder(aesContext)
                val newRequest = (aesContext.body) as RequestConfig

                // Encryption headers already on the request are removed first. A plain send then
                // carries none, and an encrypted send carries only this attempt's values.
                val headers = newRequest.headers
                headers.remove("X-Encrypt-Version")
                headers.remove("X-Encrypt-Key")
                headers.remove("X-Encrypt-Nonce")

                if (aesContext.encrypted) {
                    headers["X-Encrypt-Version"] = cpyAesKeyEntity.rsaVersion.toString()
                    val currentExchangedKey = cpyAesKeyEntity.exchangedAesKey
                    // The key header is "000" plus the exchanged key when one exists, otherwise
                    // "100" plus the Base64 RSA-encrypted AES key. For example, an exchanged key
                    // "k1" gives "000k1".
                    val result = if (!currentExchangedKey.isNullOrEmpty()) "000" + cpyAesKeyEntity.exchangedAesKey else "100" + cpyAesKeyEntity.rsaEncryptAesKeyBase64
                    GatewayLogger.info("BodyEncryptBean", "getResultRsaEncryptAesKeyBase64 result=$result")
                    headers["X-Encrypt-Key"] = result
                    headers["X-Encrypt-Nonce"] = requestAesKeyEntity.originIvBase64
                    response = chain.proceed(newRequest)
                    // This flag defaults to true. While it is on, the body is decrypted only when
                    // `X-Encrypt-Version-Resp` parses to the request's `rsaVersion`. A missing
                    // header skips decryption silently. A mismatch, such as request 3 against
                    // response "2", reports "102:3VS2". A non-numeric header is only logged. In
                    // each of these cases the body stays undecrypted.
                    if (GatewayManager.instance.globalConfig.keyValueStore.getBoolean("enable_bodyencrypt_resp_header", true)) {
                        val resEncrypt = response.getHeader("X-Encrypt-Version-Resp")
                        try {
                            if (resEncrypt == null || Integer.parseInt(resEncrypt) != cpyAesKeyEntity.rsaVersion) {
                                GatewayLogger.error("BodyEncryptInternalInterceptor", "check rsp encrypt fail: resEncrypt=" + resEncrypt + ",requestEncrypt=" + cpyAesKeyEntity.rsaVersion)
                                if (resEncrypt != null) {
                                    val url = request.baseUrl
                                    val labels = LabelMap()
                                    labels["flow"] = "gw_encryption"
                                    if (url != null) {
                                        labels["path"] = url
                                    }
                                    labels["code"] = "102:" + cpyAesKeyEntity.rsaVersion + "VS" + resEncrypt
                                    labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                                    CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
                                }
                            } else {
                                decryptResponse(newRequest, response, requestAesKeyEntity)
                            }
                        } catch (e2: Exception) {
                            GatewayLogger.error("BodyEncryptInternalInterceptor", "check rsp encrypt exception: resEncrypt=$resEncrypt,requestEncrypt=${cpyAesKeyEntity.rsaVersion},e=${e2.message}")
                        }
                    } else {
                        // With the check turned off, every response to an encrypted request is
                        // decrypted.
                        decryptResponse(newRequest, response, requestAesKeyEntity)
                    }
                } else {
                    response = chain.proceed(newRequest)
                }
            } else {
                response = chain.proceed(request)
            }

            // A missing or non-numeric `X-Resp-Code` becomes 0, which the code below treats as no
            // error. A missing `X-Encrypt-Version` becomes -1.
            val businessCodeStr = response.getHeader("X-Resp-Code")
            val businessCode = try {
                businessCodeStr!!.toInt()
            } catch (e: Exception) {
                GatewayLogger.error("BodyEncryptInternalInterceptor", "parse businessCodeStr err businessCodeStr=$businessCodeStr")
                0
            }
            val recommendEncryptVerStr = response.getHeader("X-Encrypt-Version")
            val recommendEncryptVer = try {
                recommendEncryptVerStr!!.toInt()
            } catch (e: Exception) {
                GatewayLogger.error("BodyEncryptInternalInterceptor", "parse recommendEncryptVerStr err, recommendEncryptVerStr=$recommendEncryptVerStr")
                -1
            }

            // The key set is resolved again after the round trip. If it no longer equals the
            // snapshot, another call has already replaced the keys.
            val nowAesKeyEntry = BodyEncryptPathHelper.resolveEncryptBean()
            // A non-zero code on the key exchange path is always counted, with its own
            // `related_flow`. Other paths are counted only when they were meant to be encrypted.
            if (businessCode != 0 && request.baseUrl == "/base/v1/exchange_sk") {
                val labels = SpanTextFormatter.buildParams("flow", "gw_encryption", "code", businessCodeStr ?: "")
                labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                labels["related_flow"] = "gw_body_encryption_exchange"
                CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
            } else if (bodyEncryptNeeded && businessCode != 0) {
                val url = request.baseUrl
                val labels = LabelMap()
                labels["flow"] = "gw_encryption"
                if (url != null) {
                    labels["path"] = url
                }
                labels["code"] = businessCodeStr ?: ""
                labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
            }

            when (businessCode) {
                // The version is updated and keys are re-exchanged only when the keys are
                // unchanged since the request, so concurrent failures don't repeat the exchange.
                // The original response is still returned, with no retry.
                99929 -> {
                    GatewayLogger.warn("BodyEncryptInternalInterceptor", "err:99929 for url:" + request.url + " ,be ver=" + recommendEncryptVer + ",requestRsaVer:" + cpyAesKeyEntity.rsaVersion + ",memoryRsaVer:" + nowAesKeyEntry.rsaVersion)
                    if (cpyAesKeyEntity == nowAesKeyEntry) {
                        BodyEncryptPathHelper.updateSecretVersion(recommendEncryptVer)
                        BodyEncryptPathHelper.exchangeAes()
                    } else {
                        GatewayLogger.warn("BodyEncryptInternalInterceptor", "no need for changing secret")
                    }
                }
                99930 -> {
                    GatewayLogger.warn("BodyEncryptInternalInterceptor", "err:99930 for url:" + request.url + " ,be ver=" + recommendEncryptVer)
                    // If the keys are unchanged, this call updates the version and re-exchanges.
                    // It retries only when the resulting `rsaVersion` differs and the path isn't
                    // the exchange endpoint. If another call has already moved the keys to a new
                    // version, it retries straight away.
                    if (cpyAesKeyEntity == nowAesKeyEntry) {
                        if (retryOnError) {
                            BodyEncryptPathHelper.updateSecretVersion(recommendEncryptVer)
                            BodyEncryptPathHelper.exchangeAes()
                            var finalAesEntity = BodyEncryptPathHelper.resolveEncryptBean()
                            if (finalAesEntity.rsaVersion != cpyAesKeyEntity.rsaVersion && request.baseUrl != "/base/v1/exchange_sk") {
                                return proceedWithEncryption(request, chain, false)
                            }
                        }
                    } else if (retryOnError && BodyEncryptPathHelper.resolveEncryptBean().rsaVersion != cpyAesKeyEntity.rsaVersion) {
                        return proceedWithEncryption(request, chain, false)
                    }
                }
            }

            // Reached when no retry happened. The response may still hold an undecrypted body when
            // decryption was skipped or failed.
            return response
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decryptResponse(request: RequestConfig, response: NetworkResponse, cpyAesKeyEntity: BodyEncryptBean) {
            val responseBody = response.body
            if (responseBody == null) {
                return
            }

            val content = responseBody.bytes
            if (content != null && content.isNotEmpty()) {
                try {
                    val startTime = SystemClock.elapsedRealtime()
                    // The decrypted result is a string. It is turned back into UTF-8 bytes below.
                    val decryptionObj = AesGcmUtil.decryptAesGcm(cpyAesKeyEntity.originAesKey, cpyAesKeyEntity.originIv, content)
                    val endTime = SystemClock.elapsedRealtime()
                    val url = request.baseUrl
                    val eventTime = endTime - startTime
                    if (eventTime in 0..3600000) {
                        val labels = LabelMap()
                        labels["path"] = url ?: ""
                        labels["flow"] = "gw_encryption"
                        labels["related_flow"] = "gw_body_decryption"
                        CyberEyeManager.reportMetric(MetricFactory.eventDuration("n_base_gw_encryption_duration", eventTime, labels))
                    }
                    val decryptedBytes = decryptionObj.toByteArray(StandardCharsets.UTF_8)
                    response.body = ResponseBody2(decryptedBytes, responseBody.contentType, responseBody.charset)
                } catch (e: Exception) {
                    val url = request.baseUrl
                    val errorCode = ExceptionUtil.appendMessage(e, StringBuilder("101:"))
                    val labels = LabelMap()
                    labels["flow"] = "gw_encryption"
                    if (url != null) {
                        labels["path"] = url
                    }
                    labels["code"] = errorCode
                    labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                    CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
                    // Only the exception, whether the body is null, and its length are logged
                    // here; the body itself is not.
                    GatewayLogger.error("BodyEncryptInternalInterceptor", "parse response Exception e=" + e.message + ",content.isNull =" + (responseBody.bytes == null) + " ,resp.len=" + (responseBody.bytes?.size ?: 0))
                    try {
                        val respBytes = responseBody.bytes
                        if (respBytes != null) {
                            val respString = String(respBytes, StandardCharsets.UTF_8)
                            // The log notes whether the undecrypted body begins with "{" or "[".
                            // The body text is never logged.
                            GatewayLogger.error("BodyEncryptInternalInterceptor", "parse response Exception, body is json =" + (respString.startsWith("{") || respString.startsWith("[")))
                        }
                    } catch (e2: Exception) {
                        GatewayLogger.error("BodyEncryptInternalInterceptor", "parse response check is json exception e=" + e2.message)
                    }
                }
            } else {
                GatewayLogger.error("BodyEncryptInternalInterceptor", "decryptResponse responseBody.content is empty for path=" + request.baseUrl)
                val url = request.baseUrl
                val labels = LabelMap()
                labels["flow"] = "gw_encryption"
                if (url != null) {
                    labels["path"] = url
                }
                labels["code"] = "102:response body is empty"
                labels["type"] = cpyAesKeyEntity.rsaVersion.toString()
                CyberEyeManager.reportMetric(MetricFactory.eventCounter(labels, "n_base_flow_error_total"))
            }
        }
    }
}
