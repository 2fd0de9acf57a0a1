/*
 * Exposes card operations to React Native JavaScript as promise-returning methods, and forwards
 * each one to a single provider built around an NFC card reader. Every exposed method takes the
 * same path. It wraps the JS promise in a PromiseResolver, then builds a BcaCall subtype, parsing
 * the JSON params with the shared Gson instance when the call takes input. It hands that call to
 * the provider, and the call's callback resolves the promise with the reply. Anything thrown while
 * parsing or dispatching becomes a resolved error response rather than a rejection.
 */
package com.dalveren.android.nfc.bcaflazz

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.Gson
import com.dalveren.addon.bcaflazz.impl.BCAFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.nfc.NfcCardReader
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule
import text.SqlTransportHelper

/**
 * This string must stay equal to NAME and to what getName returns, because JavaScript finds the
 * module by this name.
 */
@ReactModule(name = "GABcaFlazz")
class RNBCAFlazzModule(
    context: ReactApplicationContext,
    nfcCommandSendingHandler: NfcCardReader
) : ReactBaseLifecycleModule<ModuleHelper>(context) {
    companion object {
        const val NAME = "GABcaFlazz"
        /**
         * The companion holds one Gson instance, shared by every module instance and every bridge
         * call. Gson instances are thread-safe, so concurrent calls can reuse it.
         */
        private val gson = Gson()

        /** Hands the reader's response of a call to the JS promise that asked for it. */
        @JvmStatic
        fun deliverResponse(promiseResolver: PromiseResolver<Any>, response: BcaFlazzResponse<*>?) {
            // Passes the response through unchanged, so a null response resolves the JS promise
            // with null.
            promiseResolver.resolve(response)
        }
    }

    /**
     * The activity is supplied as a lambda, so currentActivity is read whenever the sender asks
     * for it. It is not captured once at construction, when it may still be null or may later be
     * replaced.
     */
    private val bcaFlazzProvider: BCAFlazzProvider =
        NfcApduSender({ currentActivity }, nfcCommandSendingHandler)

    /**
     * Returns a literal instead of NAME, so any rename must update all three copies of the module
     * name.
     */
    override fun getName(): String {
        return "GABcaFlazz"
    }

    /**
     * The activity argument is ignored, and each call returns a new, empty ModuleHelper.
     */
    override fun initHelper(activity: ReactHostActivity?): ModuleHelper {
        return ModuleHelper()
    }

    @ReactMethod
    fun checkBCAMutation(params: String, promise: Promise?) {
        // The promise!! sits outside the try block, so a call with no promise throws to the bridge
        // instead of being resolved. The raw params string goes to the helper even though this
        // method parses no input from it.
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        // Catching Throwable, not just Exception, means even errors thrown by process leave the JS
        // side with a value instead of a promise that never settles.
        try {
            bcaFlazzProvider.process(
                BcaCall.DefaultCall({ promiseResolver.resolve(it) })
            )
        } catch (e: Throwable) {
            // A missing exception message becomes an empty string. Because failures arrive through
            // resolve, callers must inspect the response to tell an error from a success.
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun createBCADataSession1(
        params: String,
        promise: Promise?
    ) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // gson.fromJson throws JsonSyntaxException on malformed params, which the catch turns
            // into an error response. For an empty string, Gson returns null instead of throwing,
            // and that null is passed into the request.
            bcaFlazzProvider.process(
                BcaCall.AccessTokenRequest(
                    gson.fromJson(
                        params,
                        BcaCall.AccessTokenRequest.AccessTokenParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun createBCADataSession2(
        params: String,
        promise: Promise?
    ) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // Same flow as createBCADataSession1, but params are read as HostDataParams. Gson
            // ignores JSON fields the class lacks and does not report absent ones, so a payload
            // meant for another call can parse without error.
            bcaFlazzProvider.process(
                BcaCall.HostDataRequest(
                    gson.fromJson(
                        params,
                        BcaCall.HostDataRequest.HostDataParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun getBCACardBalance(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // BalanceCall carries no input, so only the callback links this request to its
            // promise.
            bcaFlazzProvider.process(
                BcaCall.BalanceCall({ promiseResolver.resolve(it) })
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun getBCAConfig(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // Reads configuration with no input, while setBCAConfig writes it from parsed
            // ConfigParams.
            bcaFlazzProvider.process(
                BcaCall.ConfigCall(
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun getBCADataCardInfo(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // params must be JSON shaped like TokenStatusParams, and the reply for the
            // TokenStatusRequest resolves the promise.
            bcaFlazzProvider.process(
                BcaCall.TokenStatusRequest(
                    gson.fromJson(
                        params,
                        BcaCall.TokenStatusRequest.TokenStatusParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun getBCAVersionDll(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // VersionCall takes no parsed input, and the params string only reaches the promise
            // helper.
            bcaFlazzProvider.process(
                BcaCall.VersionCall({ promiseResolver.resolve(it) })
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun getLastBCATopUp(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // Sends an EmptyCall with nothing taken from params, and the promise receives whatever
            // response the provider hands back.
            bcaFlazzProvider.process(
                BcaCall.EmptyCall({ promiseResolver.resolve(it) })
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun isBCACardEligible(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // NoopCall also carries no input, so the answer depends only on the provider and the
            // card reader state.
            bcaFlazzProvider.process(
                BcaCall.NoopCall({ promiseResolver.resolve(it) })
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun reverseBCAData(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // params are parsed as TransactionParams, and the resulting TransactionCall goes
            // through the same provider as every other request.
            bcaFlazzProvider.process(
                BcaCall.TransactionCall(
                    gson.fromJson(
                        params,
                        BcaCall.TransactionCall.TransactionParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun setBCAConfig(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // ConfigRequest takes ConfigParams parsed from params, and a malformed payload
            // resolves as an error without reaching the provider.
            bcaFlazzProvider.process(
                BcaCall.ConfigRequest(
                    gson.fromJson(
                        params,
                        BcaCall.ConfigRequest.ConfigParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun topUpBCA1(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // params are parsed as PaymentParams. Nothing in this module makes topUpBCA2 wait for
            // this call, so any ordering between the two steps rests with the caller and the
            // provider.
            bcaFlazzProvider.process(
                BcaCall.PaymentRequest(
                    gson.fromJson(
                        params,
                        BcaCall.PaymentRequest.PaymentParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun topUpBCA2(params: String, promise: Promise?) {
        val promiseResolver: PromiseResolver<Any> =
            SqlTransportHelper.createPromiseModule(params, "params", promise!!)
        try {
            // Parsed into HostParams, a type separate from the PaymentParams used by topUpBCA1,
            // so the two payloads are not interchangeable.
            bcaFlazzProvider.process(
                BcaCall.HostRequest(
                    gson.fromJson(
                        params,
                        BcaCall.HostRequest.HostParams::class.java
                    ),
                    { promiseResolver.resolve(it) }
                )
            )
        } catch (e: Throwable) {
            // Like every method here, a failure is resolved, never rejected, with the exception
            // message or an empty string.
            promiseResolver.resolve(
                BcaFlazzResponse.create<BcaCall.BcaResponse>(
                    e.message ?: ""
                )
            )
        }
    }
}
