/*
 * Wraps the user auth gateway endpoints as suspend calls. Each public method builds a POST
 * GatewayRequest from newRequestBuilder, sets the path, body bean and response class, and hands it
 * to the GatewayDispatcher singleton on Dispatchers.IO. getRestrictedToken sends no token header,
 * while the precheck and verify calls attach the caller's token as X-Token. authBio and authPin
 * share authVerify, so both post to the same path and differ only in the request bean they
 * serialize. Results come back as an untyped GatewayResponse, and the caller reads the body as the
 * response class set on the request.
 */
package com.dalveren.dalnezo.auth.auth.core

import com.dalveren.dalnezo.auth.auth.core.bean.AuthBioRequest
import com.dalveren.dalnezo.auth.auth.core.bean.AuthNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPinRequest
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPreCheckNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPreCheckRequest
import com.dalveren.dalnezo.auth.auth.core.bean.RestrictedRequest
import com.dalveren.dalnezo.auth.auth.core.bean.RestrictedTokenNetResponse
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.api.InterceptType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteApi {

    /**
     * Shared base for every request here: POST with the custom-interceptor gateway type. Callers
     * then fill in path, body and responseType before build().
     */
    private fun newRequestBuilder(accessToken: String?) = GatewayRequest.Builder<Any>().apply {
        method = "POST"
        interceptType = InterceptType.GATEWAY_V2_API_WITH_CUSTOM_INTERCEPTOR_TYPE
        // The token header is only added when a token is given
        accessToken?.let {
            // Assigns a new map holding only X-Token, so code that sets headers later on the same
            // builder would replace it rather than add to it.
            headers = hashMapOf("X-Token" to accessToken)
        }
    }

    /**
     * Passes null to newRequestBuilder, so no X-Token header is sent. The body is the credential
     * type plus optional data, and the reply is read as RestrictedTokenNetResponse, whose
     * access_token field holds a token.
     */
    suspend fun getRestrictedToken(
        credentialType: Int,
        credentialData: String?,
    ): GatewayResponse<*> = withContext(Dispatchers.IO) {
        val request = newRequestBuilder(null).apply {
            path = "/user/v1/restricted-token/get"
            body = RestrictedRequest(credentialType, credentialData)
            responseType = RestrictedTokenNetResponse::class.java
            method = "POST"
        }.build()
        GatewayDispatcher.getInstance().execute(request)
    }

    /**
     * Asks the server which auth methods it allows for a scenario. expectedAuthMethods and
     * bioVerifyType go in the body, and the token, if any, goes in the header.
     */
    suspend fun authPreCheck(
        scenario: String,
        expectedAuthMethods: List<Int>,
        bioVerifyType: Int?,
        accessToken: String?,
        flag: Int?,
    ): GatewayResponse<*> = withContext(Dispatchers.IO) {
        val repoRequest = AuthPreCheckRequest(scenario, expectedAuthMethods, bioVerifyType)
        val request = newRequestBuilder(accessToken).apply {
            // The edition is compared by identity (===), so the restricted path is picked only
            // when DalneZo.environment is that exact AppEdition instance. Every other edition uses
            // the plain precheck path.
            path = if (DalneZo.environment === AppEdition.SHOPEE_PAY) {
                "/user/v2/restricted/auth/precheck"
            } else {
                "/user/v2/auth/precheck"
            }
            body = repoRequest
            responseType = AuthPreCheckNetResponse::class.java
        }.build()
        GatewayDispatcher.getInstance().execute(request)
    }

    /**
     * Defers to authVerify. The bean's default auth_method of 2 is what sets this call apart from
     * a PIN call on the same endpoint.
     */
    suspend fun authBio(
        bioRequest: AuthBioRequest,
        accessToken: String,
        bioVerifyType: Int?,
    ): GatewayResponse<*> = withContext(Dispatchers.IO) {
        authVerify(bioRequest, accessToken)
    }

    /**
     * Defers to authVerify. The bean's default auth_method of 1 marks it as a PIN call on the
     * shared endpoint.
     */
    suspend fun authPin(
        pinRequest: AuthPinRequest,
        accessToken: String,
        deviceSpec: Int?,
    ): GatewayResponse<*> = withContext(Dispatchers.IO) {
        authVerify(pinRequest, accessToken)
    }

    /**
     * Not a suspend function, so execute runs on the calling thread. authBio and authPin move it
     * onto Dispatchers.IO first. The body is typed Any so either request bean can be posted.
     */
    private fun authVerify(
        repoRequest: Any,
        accessToken: String?,
    ): GatewayResponse<*> {
        val request = newRequestBuilder(accessToken).apply {
            // Uses the same edition split as the precheck path, so both endpoints switch together
            // between the restricted and plain prefixes.
            path = if (DalneZo.environment === AppEdition.SHOPEE_PAY) {
                "/user/v2/restricted/auth"
            } else {
                "/user/v2/auth"
            }
            body = repoRequest
            responseType = AuthNetResponse::class.java
        }.build()
        return GatewayDispatcher.getInstance().execute(request)
    }
}
