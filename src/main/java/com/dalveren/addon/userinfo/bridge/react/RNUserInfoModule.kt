/*
 * Exposes signed-in user data to React Native JavaScript under the name GAUserInfo, reading it
 * from the UserInfoProvider held by UserInfoHolder. getAccountInfo, getUserSession, hasPassword
 * and isLoggedIn resolve their promise at once with a Gson JSON string of a response object. The
 * token and nonce requests parse a JSON parameter string and pass it to the provider along with a
 * callback object. Those callbacks later resolve the promise through PromiseResolver2. The error
 * codes are 1 for account-info failures, 2 for IOException failures reported to the callbacks, and
 * 3 for other exceptions.
 */
package com.dalveren.addon.userinfo.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.AccountInfoResponse
import com.dalveren.addon.userinfo.proto.HasPasswordResponse
import com.dalveren.addon.userinfo.proto.IsLoggedInResponse
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.NonceResponse
import com.dalveren.addon.userinfo.proto.NonceResponse2
import com.dalveren.addon.userinfo.proto.NonceResult
import com.dalveren.addon.userinfo.proto.ProductIdInfo
import com.dalveren.addon.userinfo.proto.ProductIdRequest
import com.dalveren.addon.userinfo.proto.TokenCallback
import com.dalveren.addon.userinfo.proto.TokenResponse
import com.dalveren.addon.userinfo.proto.TokenResponse2
import com.dalveren.addon.userinfo.proto.TokenResult
import com.dalveren.addon.userinfo.proto.UserInfoResponse
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.BridgeJsonUtils
import java.io.IOException

@ReactModule(name = RNUserInfoModule.NAME)
class RNUserInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(
    reactContext
) {

    /**
     * The !! makes construction throw NullPointerException while UserInfoHolder.provider is null,
     * so the holder must be set before the React package creates this module.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getAccountInfo(params: String?, promise: Promise) {
        try {
            promise.resolve(
                NavigatorJson.gson.toJson(
                    AccountInfoResponse(
                        data = provider.getAccountInfo()
                    )
                )
            )
        } catch (e: Exception) {
            // Exceptions from the provider become an AccountInfoResponse with error 1 and the
            // exception message, which may be null here.
            promise.resolve(
                NavigatorJson.gson.toJson(
                    AccountInfoResponse(
                        error = 1,
                        errorMessage = e.message
                    )
                )
            )
        }
    }

    @ReactMethod
    fun getUserSession(promise: Promise) {
        promise.resolve(
            NavigatorJson.gson.toJson(
                UserInfoResponse(
                    data = provider.getUserInfo()
                )
            )
        )
    }

    @ReactMethod
    fun hasPassword(promise: Promise) {
        // status is derived from isSessionValid: 1 when it returns true, otherwise 0.
        promise.resolve(
            NavigatorJson.gson.toJson(
                HasPasswordResponse(
                    status = if (provider.isSessionValid()) 1 else 0
                )
            )
        )
    }

    @ReactMethod
    fun isLoggedIn(promise: Promise) {
        promise.resolve(
            NavigatorJson.gson.toJson(
                IsLoggedInResponse(
                    isLoggedIn = provider.isLoggedIn()
                )
            )
        )
    }

    @ReactMethod
    fun requestAuthToken(params: String?, promise: Promise) {
        // The resolver and callback are created before the try. Both a synchronous failure and the
        // provider's later callback therefore report through the same PromiseResolver2.
        val resolver = PromiseResolver2<TokenResponse>(promise)
        val callback = AuthTokenBridgeCallback(resolver)
        try {
            // If parsing yields null, info!! throws and the catch resolves a Failure with error 3.
            // Any exception thrown while parsing is handled the same way.
            val info = BridgeJsonUtils.fromJson(params, ProductIdInfo::class.java)
            provider.requestToken(info!!, callback)
        } catch (e: Exception) {
            resolver.resolve(
                TokenResponse.Failure(
                    error = 3,
                    errorMessage = e.message
                )
            )
        }
    }

    @ReactMethod
    fun requestLoginNonce(params: String?, promise: Promise) {
        // Follows the same flow as requestAuthToken, except that params is parsed as
        // ProductIdRequest and the outcome arrives through a NonceCallback.
        val resolver = PromiseResolver2<NonceResponse>(promise)
        val callback = NonceBridgeCallback(resolver)
        try {
            val info = BridgeJsonUtils.fromJson(params, ProductIdRequest::class.java)
            provider.requestNonce(info!!, callback)
        } catch (e: Exception) {
            resolver.resolve(
                NonceResponse.Failure(
                    error = 3,
                    errorMessage = e.message
                )
            )
        }
    }

    /**
     * Adapts the provider's nonce outcomes into NonceResponse values for the JavaScript promise,
     * and each callback method makes one resolve call.
     */
    class NonceBridgeCallback(private val callback: PromiseResolver2<NonceResponse>) : NonceCallback {

        override fun onSuccess(nonceResult: NonceResponse2) {
            val result = NonceResult(nonceResult)

            // The raw NonceResponse2 is first wrapped in NonceResult, and the wrapped error
            // decides the branch. Error 0 gives Success. Any other value gives a Failure carrying
            // the raw errorMessage and the wrapped result, so JavaScript still sees the provider's
            // details.
            if (result.error == 0) {
                callback.resolve(NonceResponse.Success(result))
            } else {
                callback.resolve(
                    NonceResponse.Failure(
                        nonceResult.errorMessage,
                        result
                    )
                )
            }
        }

        override fun onError(e: Throwable) {
            // Failures seen as IOException map to error 2. Every other throwable maps to error 3,
            // the same code used for synchronous failures in requestLoginNonce.
            if (e is IOException) {
                callback.resolve(
                    NonceResponse.Failure(
                        error = 2,
                        errorMessage = e.message
                    )
                )
            } else {
                callback.resolve(
                    NonceResponse.Failure(
                        error = 3,
                        errorMessage = e.message
                    )
                )
            }
        }
    }

    /**
     * Serves as the token counterpart of NonceBridgeCallback, with the same error codes and the
     * same split between success and failure.
     */
    class AuthTokenBridgeCallback(private val callback: PromiseResolver2<TokenResponse>) : TokenCallback {

        override fun onError(e: Throwable) {
            if (e is IOException) {
                callback.resolve(
                    TokenResponse.Failure(
                        error = 2,
                        errorMessage = e.message
                    )
                )
            } else {
                callback.resolve(
                    TokenResponse.Failure(
                        error = 3,
                        errorMessage = e.message
                    )
                )
            }
        }

        override fun onSuccess(authTokenResult: TokenResponse2) {
            val result = TokenResult(authTokenResult)

            // For example, a TokenResult whose error is 0 resolves Success. A nonzero error
            // resolves a Failure holding authTokenResult.errorMessage and the TokenResult.
            if (result.error == 0) {
                callback.resolve(TokenResponse.Success(result))
            } else {
                callback.resolve(
                    TokenResponse.Failure(
                        authTokenResult.errorMessage,
                        result
                    )
                )
            }
        }
    }

    companion object {
        const val NAME = "GAUserInfo"
    }
}
