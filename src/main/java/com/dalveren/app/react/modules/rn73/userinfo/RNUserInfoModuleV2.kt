package com.dalveren.app.react.modules.rn73.userinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.bridge.react.RNUserInfoModule
import com.dalveren.addon.userinfo.proto.AccountInfoResponse
import com.dalveren.addon.userinfo.proto.HasPasswordResponse
import com.dalveren.addon.userinfo.proto.IsLoggedInResponse
import com.dalveren.addon.userinfo.proto.NonceResponse
import com.dalveren.addon.userinfo.proto.ProductIdInfo
import com.dalveren.addon.userinfo.proto.ProductIdRequest
import com.dalveren.addon.userinfo.proto.TokenResponse
import com.dalveren.addon.userinfo.proto.UserInfoResponse
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * The fork bridge's user info module (GAUserInfo): the same calls as RNUserInfoModule, on the
 * com.facebook.shopee bridge classes, each resolved with a JSON string; the token and nonce
 * requests answer through RNUserInfoModule's callbacks (codes 2 for I/O failures, 3 otherwise).
 */
@ReactModule(name = RNUserInfoModuleV2.NAME)
class RNUserInfoModuleV2(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /** The `!!` throws during construction if UserInfoHolder has no provider yet, as in RNUserInfoModule. */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun getName(): String = NAME

    @ReactMethod
    fun getAccountInfo(params: String?, promise: Promise) {
        try {
            promise.resolve(NavigatorJson.gson.toJson(AccountInfoResponse(data = provider.getAccountInfo())))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(AccountInfoResponse(error = 1, errorMessage = e.message)))
        }
    }

    @ReactMethod
    fun getUserSession(promise: Promise) {
        promise.resolve(NavigatorJson.gson.toJson(UserInfoResponse(data = provider.getUserInfo())))
    }

    @ReactMethod
    fun hasPassword(promise: Promise) {
        promise.resolve(NavigatorJson.gson.toJson(HasPasswordResponse(status = if (provider.isSessionValid()) 1 else 0)))
    }

    @ReactMethod
    fun isLoggedIn(promise: Promise) {
        promise.resolve(NavigatorJson.gson.toJson(IsLoggedInResponse(isLoggedIn = provider.isLoggedIn())))
    }

    @ReactMethod
    fun requestAuthToken(params: String?, promise: Promise) {
        val resolver = PromiseResolver2<TokenResponse>(promise)
        try {
            val info = BridgeJsonUtils.fromJson(params, ProductIdInfo::class.java)
            provider.requestToken(info!!, RNUserInfoModule.AuthTokenBridgeCallback(resolver))
        } catch (e: Exception) {
            resolver.resolve(TokenResponse.Failure(error = 3, errorMessage = e.message))
        }
    }

    @ReactMethod
    fun requestLoginNonce(params: String?, promise: Promise) {
        val resolver = PromiseResolver2<NonceResponse>(promise)
        try {
            val info = BridgeJsonUtils.fromJson(params, ProductIdRequest::class.java)
            provider.requestNonce(info!!, RNUserInfoModule.NonceBridgeCallback(resolver))
        } catch (e: Exception) {
            resolver.resolve(NonceResponse.Failure(error = 3, errorMessage = e.message))
        }
    }

    companion object {
        const val NAME = "GAUserInfo"
    }
}
