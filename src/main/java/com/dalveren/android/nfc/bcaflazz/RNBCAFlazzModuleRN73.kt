/*
 * Bridges JavaScript calls to a card provider that talks to a contactless card through the
 * supplied NFC reader. Each bridge method wraps its promise in a PromiseCallback, turns the JSON
 * string into a typed params object with the shared Gson where one is needed, and builds a call
 * object holding that callback's resolve. It then hands the call to the single provider. Results
 * and errors thrown while building or processing a call both come back through resolve, so the
 * promise is resolved with a response object instead of being rejected.
 */
package com.dalveren.android.nfc.bcaflazz

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.dalveren.addon.bcaflazz.impl.BCAFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaCall.AccessTokenRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.AccessTokenRequest.AccessTokenParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.BalanceCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.ConfigCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.ConfigRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.ConfigRequest.ConfigParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.DefaultCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.EmptyCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.HostDataRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.HostDataRequest.HostDataParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.HostRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.HostRequest.HostParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.NoopCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.PaymentRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.PaymentRequest.PaymentParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.TokenStatusRequest
import com.dalveren.addon.bcaflazz.proto.BcaCall.TokenStatusRequest.TokenStatusParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.TransactionCall
import com.dalveren.addon.bcaflazz.proto.BcaCall.TransactionCall.TransactionParams
import com.dalveren.addon.bcaflazz.proto.BcaCall.VersionCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.nfc.NfcCardReader
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseLifecycleModule

/**
 * JavaScript finds this module under the NAME constant in the companion object, so renaming that
 * constant changes the name scripts must use.
 */
@ReactModule(name = RNBCAFlazzModuleRN73.NAME)
class RNBCAFlazzModuleRN73(context: ReactApplicationContext, nfcCommandSendingHandler: NfcCardReader) :
    ReactBaseLifecycleModule<ModuleHelper>(context) {

    /**
     * The provider is built once for each module instance. The lambda reads currentActivity each
     * time it is invoked, so the provider sees the activity of that moment, not the one present at
     * construction.
     */
    private val bcaFlazzProvider: BCAFlazzProvider = NfcApduSender({ currentActivity }, nfcCommandSendingHandler)


    @ReactMethod
    fun checkBCAMutation(params: String, promise: Promise?) {
        // Both the success and the failure paths below call resolve on this wrapper, so every
        // outcome reaches JavaScript as a resolved value.
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            // Only exceptions thrown while process runs reach this catch. Anything reported later
            // through resolve bypasses it.
            bcaFlazzProvider.process(DefaultCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            // A throwable with a null message is turned into an empty string here, so create
            // always gets a non-null String.
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun createBCADataSession1(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            // Malformed JSON, or a field whose type does not match, makes Gson throw here before
            // process runs. The catch below then resolves an error response, and no request is
            // sent.
            val tokenParam = gson.fromJson(params, AccessTokenParams::class.java)
            bcaFlazzProvider.process(AccessTokenRequest(tokenParam, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun createBCADataSession2(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            val infoParams = gson.fromJson(params, HostDataParams::class.java)
            bcaFlazzProvider.process(HostDataRequest(infoParams, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getBCACardBalance(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            // The params string is not read here; only the callback goes into the call. The same
            // holds for the config, version, empty and noop calls.
            bcaFlazzProvider.process(BalanceCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getBCAConfig(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            bcaFlazzProvider.process(ConfigCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getBCADataCardInfo(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            // The JSON is parsed as TokenStatusParams and sent as a TokenStatusRequest, so callers
            // must send the fields of that type, whatever the method name says.
            val paramList = gson.fromJson(params, TokenStatusParams::class.java)
            bcaFlazzProvider.process(TokenStatusRequest(paramList, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getBCAVersionDll(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            bcaFlazzProvider.process(VersionCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun getLastBCATopUp(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            // An EmptyCall carries only the callback, so any filter the caller puts in params has
            // no effect on the result.
            bcaFlazzProvider.process(EmptyCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun isBCACardEligible(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            bcaFlazzProvider.process(NoopCall(promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun reverseBCAData(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            val transactionParam = gson.fromJson(params, TransactionParams::class.java)
            // Reversal reuses TransactionCall with TransactionParams, so the JSON must match those
            // fields.
            bcaFlazzProvider.process(TransactionCall(transactionParam, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun setBCAConfig(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            val configParam = gson.fromJson(params, ConfigParams::class.java)
            bcaFlazzProvider.process(ConfigRequest(configParam, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun topUpBCA1(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            val paymentParam = gson.fromJson(params, PaymentParams::class.java)
            bcaFlazzProvider.process(PaymentRequest(paymentParam, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    @ReactMethod
    fun topUpBCA2(params: String, promise: Promise?) {
        val promiseResolver = PromiseCallback<BcaFlazzResponse<*>>(promise)
        try {
            val hostParam = gson.fromJson(params, HostParams::class.java)
            // Step two of the top-up takes HostParams, a different shape from the PaymentParams of
            // step one, so each step needs its own JSON.
            bcaFlazzProvider.process(HostRequest(hostParam, promiseResolver::resolve))
        } catch (e: Throwable) {
            promiseResolver.resolve(BcaFlazzResponse.create<BcaMessage>(e.message ?: ""))
        }
    }

    /**
     * This returns the same constant that the ReactModule annotation uses, so the registered name
     * and the reported name stay the same.
     */
    override fun getName(): String = NAME

    /**
     * A fresh ModuleHelper is returned whatever the activity is, including a null one.
     */
    override fun initHelper(activity: ReactHostActivity?): ModuleHelper = ModuleHelper()

    companion object {
        // Changing this value breaks every JavaScript caller that looks the module up by its old
        // name.
        const val NAME = "GABcaFlazz"

        // One Gson instance serves every module instance and every call. Gson is thread-safe, so
        // sharing it across bridge threads is fine.
        private val gson = Gson()

        /** Hands the card's response to the promise; a missing one resolves as an error response. */
        @JvmStatic
        fun notifyCardData(callback: PromiseCallback<BcaFlazzResponse<*>>, response: BcaFlazzResponse<*>?) {
            // JvmStatic lets Java callers invoke this as a static method on the module class. The
            // error response here is built with no message argument, unlike the catch blocks
            // above.
            callback.resolve(response ?: BcaFlazzResponse.create<BcaMessage>())
        }
    }
}
