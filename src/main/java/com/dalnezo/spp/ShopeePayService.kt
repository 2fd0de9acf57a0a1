/*
 * Singleton pay SDK for the SHOPEE_PAY edition that exposes token-auth operations and raw gateway
 * dispatch. Auth calls go to a single SppAuthCore that AuthServiceSupplier creates lazily on first
 * use. oCPCGroupUserKey is a mutable static field that any caller can read or replace.
 */
package com.dalnezo.spp

import com.dalveren.dalnezo.BasePaySdk
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.GatewayResponse
import com.dalnezo.biz.spp.auth.AuthCallback
import com.dalnezo.biz.spp.auth.SppAuthCore
import com.dalnezo.biz.spp.auth.SppGetProductTokenResponse

/** Token 认证相关能力模块
 * 提供登出、获取产品 token 等功能
 */
object ShopeePayService : BasePaySdk(AppEdition.SHOPEE_PAY) {

    /**
     * The default synchronized lazy runs AuthServiceSupplier at most once, even under concurrent
     * first access. The JvmName keeps the generated getter from clashing on the JVM with the
     * explicit getAuthService method.
     */
    @get:JvmName("authServiceLazy")
    private val authService: SppAuthCore by lazy(AuthServiceSupplier)

    /**
     * The auth code of the last connect-with-marketplace result (ConnectWithShopeeHelper stores it,
     * null when reading it failed).
     */
    @JvmField
    var oCPCGroupUserKey: String? = null

    /**
     * 获取认证服务实例
     */
    fun getAuthService(): SppAuthCore {
        return authService
    }

    /**
     * Delegates to the shared auth core, and the outcome is delivered through the callback.
     */
    fun logout(callback: AuthCallback){
        getAuthService().logout(callback)
    }

    /**
     * 获取产品 token，请求 body 中包含 productId
     */
    fun fetchProductToken(productId: String): GatewayResponse<SppGetProductTokenResponse> {
        // Unlike logout, this returns the gateway response directly instead of through a callback.
        return getAuthService().fetchProductToken(productId)
    }

    fun sendRequest(callback: GatewayCallback<*>, request: GatewayRequest<*>) {
        // Casting both wildcard types to Any? lets them pass the dispatcher's signature; the casts
        // are unchecked, so the callback's and request's result types have to agree at run time.
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(callback as GatewayCallback<Any?>, request as GatewayRequest<Any?>)
    }
}
