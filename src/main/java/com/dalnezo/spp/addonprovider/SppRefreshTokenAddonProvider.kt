/*
 * Gets two kinds of tokens for the add-on interface and plants them as cookies. refreshToken runs
 * the AuthCenter auth and returns its dfs token after planting the returned cookies. revokeToken
 * sends the cached refresh token and a product id to the gateway and returns the product token
 * from the reply after planting it. Each path records a metric start and end: recordApiStart
 * returns a time key, which the caller passes back to recordApiEnd. Failures come back as Result2
 * failures, with -1 for local checks or the upstream code and message.
 */
package com.dalnezo.spp.addonprovider

import android.annotation.SuppressLint
import android.os.SystemClock
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams
import com.ixbevo.addons.common.spprefreshtoken.model.Result2
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.CookiePlanter
import com.dalnezo.biz.spp.auth.EmptyAuthMarker
import com.dalnezo.biz.spp.auth.SppRefreshProductTokenRequest
import com.dalnezo.biz.spp.auth.SppRefreshProductTokenResponse
import log.LoggingHelper

object SppRefreshTokenAddonProvider : TokenRefreshApi {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still create one instance.
     */
    private val authLazy by lazy {
        EmptyAuthMarker()
    }

    /**
     * Succeeds only when all four steps pass: auth succeeds, the dfs token is non-empty, a cookie
     * result is present, and planting returns true. Any other case returns a failure, and the
     * first step that fails decides the code and message.
     */
    override fun refreshToken(req: SourceParams): Result2<TokenParams> {
        LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshDFSToken, req:$req")
        val t = recordApiStart("dfs", req.source, "")
        val authCenter = AuthCenter.instance
        val authResult = authCenter.auth(true, req.source)
        LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshDFSToken, result:$authResult")
        // The end metric is written right after auth, so it reflects only the auth outcome and not
        // the token or cookie checks below.
        recordApiEnd(t, "dfs", req.source, authResult.isSuccess, authResult.code.toString(), "")
        if (!authResult.isSuccess) {
            // The upstream auth code is passed through unchanged, and a null message becomes an
            // empty string.
            return Result2.makeFailure(authResult.code, authResult.msg.orEmpty())
        }

        val dfsToken = authResult.tokenInfo?.dfsToken
        if (dfsToken.isNullOrEmpty()) {
            return Result2.makeFailure(-1, "dfs token is null or empty")
        }

        // The return inside run leaves refreshToken itself, not just the lambda.
        val cookiesResult = authResult.cookieResult ?: run {
            LoggingHelper.logWarn("SPPRefreshTokenAddonProvider", "refreshDFSToken, cookieResult is null")
            return Result2.makeFailure(-1, "cookieResult is null")
        }

        // The planted cookies all come from the auth result; the dfs token is returned separately
        // in TokenParams.
        val result = CookiePlanter.plantCookies(cookiesResult)
        LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshDFSToken, plantResult:$result")
        return if (result) {
            Result2.makeSuccess(TokenParams(dfsToken))
        } else {
            Result2.makeFailure(-1, "plant cookies failed")
        }
    }

    /**
     * Both preconditions are checked before the start metric is recorded, so a missing refresh
     * token or product id returns -1 with no metric written.
     */
    override fun revokeToken(req: ProductSourceParams): Result2<RefreshTokenParams> {
        LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshProductToken, req:$req")
        val refreshToken = AuthCenter.instance.cachedTokenInfo?.refreshToken
        if (refreshToken.isNullOrEmpty()) {
            LoggingHelper.logWarn("SPPRefreshTokenAddonProvider", "refreshProductToken, refreshToken is null or empty")
            return Result2.makeFailure(-1, "refreshToken is null or empty")
        }

        val productId = req.productId
        if (productId.isNullOrEmpty()) {
            LoggingHelper.logWarn("SPPRefreshTokenAddonProvider", "refreshProductToken, productId is null or empty")
            return Result2.makeFailure(-1, "productId is null or empty")
        }

        // This and the end record both use the product id, which is known to be non-empty at this
        // point.
        val t = recordApiStart("product", req.source, req.productId)
        // Initializes the auth service before the request is built.
        authLazy
        val body = SppRefreshProductTokenRequest(
            refreshToken,
            productId,
            req.source,
        )
        val builder = GatewayRequest.Builder<SppRefreshProductTokenResponse>()
        builder.path = "/user/v1/app/product_token/refresh"
        builder.body = body
        // The reply is read as SppRefreshProductTokenResponse through this class reference.
        builder.responseType = SppRefreshProductTokenResponse::class.java
        builder.method = "POST"
        val request = builder.build()
        val gatewayDispatcher = GatewayDispatcher.getInstance()
        val response = gatewayDispatcher.execute(request)
        LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshProductToken, response:$response")
        // The metric counts as success only when the call succeeded and the body code is 0. For
        // example, a successful call with code 5 is recorded as a failure with result code "5".
        recordApiEnd(
            t, "product", req.source,
            response.isSuccess() && response.code == 0, response.code.toString(), req.productId
        )
        if (response.isSuccess() && response.code == 0) {
            // The whole productTokenInfo object is what gets planted. listOfNotNull below turns a
            // null into an empty list, but a null object already fails the token check first.
            val cookies = response.data.productTokenInfo
            val productToken = response.data.productTokenInfo?.token
            if (productToken.isNullOrEmpty()) {
                return Result2.makeFailure(-1, "product token is null or emtpy")
            }
            // The planter takes a cookie result: the product token goes in as its only product
            // cookie, and with no dfs token in it includeDfsToken lets that part count as planted.
            val plantResult = CookiePlanter.plantCookies(AuthCookieResult(null, listOfNotNull(cookies)), includeDfsToken = true)
            LoggingHelper.logInfo("SPPRefreshTokenAddonProvider", "refreshProductToken, plantResult:$plantResult")
            return if (plantResult) {
                Result2.makeSuccess(RefreshTokenParams(productToken))
            } else {
                Result2.makeFailure(-1, "plant cookies failed")
            }
        }

        // Reached on transport failure or a non-zero code. The gateway's code is returned, and a
        // null message becomes an empty string.
        return Result2.makeFailure(response.code, response.message.orEmpty())
    }

    /**
     * Returns the elapsed-realtime milliseconds as a string, which serves as the key that pairs
     * the start record with its end record. Any exception is logged and turns the result into an
     * empty string, so metrics never throw into a token call.
     */
    @SuppressLint("LongLogTag")
    @JvmStatic
    fun recordApiStart(tokenType: String, source: String?, productId: String?): String {
        return runCatching {
            val monitorTime = SystemClock.elapsedRealtime().toString()
            MetricRecordUtil.recordRefreshBizTokenStart(
                monitorTime, productId.orEmpty(), tokenType,
                LabelMap().apply { this["event"] = source.orEmpty() },
            )
            monitorTime
        }.onFailure {
            LoggingHelper.logError("SPPRefreshTokenAddonProvider", "recordApiStart, error", it)
        }.getOrDefault("")
    }

    @SuppressLint("LongLogTag")
    @JvmStatic
    fun recordApiEnd(
        startTime: String,
        tokenType: String,
        source: String?,
        result: Boolean,
        resultCode: String?,
        productId: String?,
    ) {
        // Errors are logged and swallowed, so a broken metric never changes the token result.
        runCatching {
            MetricRecordUtil.recordRefreshBizTokenEnd(
                startTime, productId.orEmpty(), if (result) "成功" else "失败", resultCode.orEmpty(), tokenType,
                LabelMap().apply { this["event"] = source.orEmpty() },
            )
        }.onFailure {
            LoggingHelper.logError("SPPRefreshTokenAddonProvider", "recordApiEnd, error", it)
        }
    }

}
