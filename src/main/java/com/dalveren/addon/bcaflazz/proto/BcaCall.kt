/*
 * Describes the calls exchanged by this addon as typed pairs: each nested call class fixes a
 * request message type T and a response message type U, both BcaMessage subclasses whose JSON keys
 * come from Gson SerializedName annotations. Calls that send parameters hold them in a request
 * property of a nested params data class. Calls without parameters use EmptyMessage and offer a
 * no-argument constructor. The optional callback receives a BcaFlazzResponse whose data is typed
 * as U.
 */
package com.dalveren.addon.bcaflazz.proto

import com.google.gson.annotations.SerializedName

/**
 * T appears only in the type parameters, so the base class stores just the callback, which may be
 * null, as every no-argument constructor passes.
 */
abstract class BcaCall<T : BcaMessage, U : BcaMessage>(val callback: ResponseCallback2<U>?) {

    fun interface ResponseCallback2<V : BcaMessage> {
        /**
         * Being a fun interface, it can be given as a lambda; the out projection lets a handler
         * for V accept a response typed with any subtype of V.
         */
        fun onMessage(response: BcaFlazzResponse<out V>)
    }

    class ConfigCall : BcaCall<EmptyMessage, ConfigCall.ConfigResponse> {
        /**
         * The JSON key response fills the property named version. Both properties are private, so
         * outside code sees them only through the data-class toString and equals or through Gson
         * reflection.
         */
        data class ConfigResponse(
            @SerializedName("response")
            private val version: String,
            @SerializedName("config")
            private val config: String
        ) : BcaMessage()

        /**
         * The no-argument constructor passes a null callback to the base class.
         */
        constructor() : super(null)
        constructor(callback: ResponseCallback2<ConfigResponse>?) : super(callback)
    }

    class HostDataRequest(
        val request: HostDataParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<HostDataRequest.HostDataParams, BcaResponse>(callback) {
        /**
         * HostParams in HostRequest has this same single hostData field under the same key.
         */
        data class HostDataParams(@SerializedName("hostData") var hostData: String) : BcaMessage()
    }

    class AccessTokenRequest(
        val request: AccessTokenParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<AccessTokenRequest.AccessTokenParams, BcaResponse>(callback) {
        data class AccessTokenParams(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String,
            @SerializedName("currDateTime") var currDateTime: String
        ) : BcaMessage()
    }

    class TokenStatusRequest(
        val request: TokenStatusParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<TokenStatusRequest.TokenStatusParams, BcaResponse>(callback) {
        data class TokenStatusParams(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String
        ) : BcaMessage()
    }

    class PaymentRequest(
        val request: PaymentParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<PaymentRequest.PaymentParams, BcaResponse>(callback) {
        /**
         * amount is a Long and is written as a JSON number; every other field is a string.
         */
        data class PaymentParams(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String,
            @SerializedName("accessCardNumber") var accessCardNumber: String,
            @SerializedName("accessCode") var accessCode: String,
            @SerializedName("currDateTime") var currDateTime: String,
            @SerializedName("amount") var amount: Long
        ) : BcaMessage()
    }

    class TransactionCall(
        val request: TransactionParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<TransactionCall.TransactionParams, BcaResponse>(callback) {
        data class TransactionParams(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String
        ) : BcaMessage()
    }

    class HostRequest(
        val request: HostParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<HostRequest.HostParams, BcaResponse>(callback) {
        data class HostParams(@SerializedName("hostData") var hostData: String) : BcaMessage()
    }

    class ConfigRequest(
        val request: ConfigParams,
        callback: ResponseCallback2<BcaResponse>?
    ) : BcaCall<ConfigRequest.ConfigParams, BcaResponse>(callback) {
        data class ConfigParams(@SerializedName("config") var config: String) : BcaMessage()
    }

    class VersionCall : BcaCall<EmptyMessage, VersionCall.VersionResponse> {
        /**
         * The private version property is filled from the JSON key version.
         */
        data class VersionResponse(@SerializedName("version") private val version: String) : BcaMessage()

        constructor() : super(null)
        constructor(callback: ResponseCallback2<VersionResponse>?) : super(callback)
    }

    class BalanceCall : BcaCall<EmptyMessage, BalanceCall.BalanceResponse> {
        /**
         * JSON keys differ from property names here: response fills version and cardNo fills
         * accessCardNumber, while balance is a Long.
         */
        data class BalanceResponse(
            @SerializedName("response")
            private val version: String,
            @SerializedName("cardNo")
            private val accessCardNumber: String,
            @SerializedName("balance")
            private val balance: Long
        ) : BcaMessage()

        constructor() : super(null)
        constructor(callback: ResponseCallback2<BalanceResponse>?) : super(callback)
    }

    /**
     * EmptyCall, NoopCall and DefaultCall have the same type arguments and constructors, so they
     * differ only by their class.
     */
    class EmptyCall : BcaCall<EmptyMessage, BcaResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BcaResponse>?) : super(callback)
    }

    class NoopCall : BcaCall<EmptyMessage, BcaResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BcaResponse>?) : super(callback)
    }

    class DefaultCall : BcaCall<EmptyMessage, BcaResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BcaResponse>?) : super(callback)
    }

    /**
     * Has no fields and is the request type of each call without parameters.
     */
    class EmptyMessage : BcaMessage()
    /**
     * Generic reply carrying one string under the key response; BcaFlazzResponse.create also wraps
     * error text in it.
     */
    data class BcaResponse(@SerializedName("response") private val response: String) : BcaMessage()
}
