package com.dalveren.addon.bcaflazz.proto

import com.google.gson.annotations.SerializedName

/**
 * T is the request message type and U the reply type handed to callback; callback is null for
 * calls built with a no-arg constructor.
 */
abstract class BcaCall<T : BcaMessage, U : BcaMessage>(val callback: ResponseCallback2<U>?) {

    interface ResponseCallback2<V : BcaMessage> {
        /**
         * The out projection lets a response whose data is a subtype of V be delivered here.
         */
        fun onResponse(response: BCAFlazzResponse<out V>)
    }

    class ConfigCall : BcaCall<EmptyMessage, ConfigCall.Response> {
        /**
         * Fields are private and filled by Gson from these SerializedName keys, so the keys, not
         * the property names, must match the JSON.
         */
        data class Response(
            @SerializedName("response")
            private val response: String,
            @SerializedName("config")
            private val config: String
        ) : BcaMessage()

        constructor() : super(null)
        constructor(callback: ResponseCallback2<Response>?) : super(callback)
    }

    class HostDataRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<HostDataRequest.Request, BCAResponse>(callback) {
        /**
         * The JSON uses these key names, so renaming a Kotlin property leaves the serialized form
         * unchanged; changing a key does not.
         */
        data class Request(@SerializedName("hostData") var hostData: String) : BcaMessage()
    }

    class AccessTokenRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<AccessTokenRequest.Request, BCAResponse>(callback) {
        data class Request(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String,
            @SerializedName("currDateTime") var currDateTime: String
        ) : BcaMessage()
    }

    class TokenStatusRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<TokenStatusRequest.Request, BCAResponse>(callback) {
        data class Request(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String
        ) : BcaMessage()
    }

    class PaymentRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<PaymentRequest.Request, BCAResponse>(callback) {
        data class Request(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String,
            @SerializedName("accessCardNumber") var accessCardNumber: String,
            @SerializedName("accessCode") var accessCode: String,
            @SerializedName("currDateTime") var currDateTime: String,
            @SerializedName("amount") var amount: Long
        ) : BcaMessage()
    }

    class TransactionCall(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<TransactionCall.Request, BCAResponse>(callback) {
        data class Request(
            @SerializedName("transactionID") var transactionID: String,
            @SerializedName("accessTokenData") var accessTokenData: String
        ) : BcaMessage()
    }

    class HostRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<HostRequest.Request, BCAResponse>(callback) {
        data class Request(@SerializedName("hostData") var hostData: String) : BcaMessage()
    }

    class ConfigRequest(
        val request: Request,
        callback: ResponseCallback2<BCAResponse>?
    ) : BcaCall<ConfigRequest.Request, BCAResponse>(callback) {
        data class Request(@SerializedName("config") var config: String) : BcaMessage()
    }

    class VersionCall : BcaCall<EmptyMessage, VersionCall.Response> {
        data class Response(@SerializedName("version") private val version: String) : BcaMessage()

        constructor() : super(null)
        constructor(callback: ResponseCallback2<Response>?) : super(callback)
    }

    class BalanceCall : BcaCall<EmptyMessage, BalanceCall.Response> {
        /**
         * balance is a Long, so Gson rejects a fractional JSON value for it.
         */
        data class Response(
            @SerializedName("response")
            private val response: String,
            @SerializedName("cardNo")
            private val cardNo: String,
            @SerializedName("balance")
            private val balance: Long
        ) : BcaMessage()

        constructor() : super(null)
        constructor(callback: ResponseCallback2<Response>?) : super(callback)
    }

    /**
     * EmptyCall, NoopCall and DefaultCall have the same types and constructors; only the class
     * itself tells them apart.
     */
    class EmptyCall : BcaCall<EmptyMessage, BCAResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BCAResponse>?) : super(callback)
    }

    class NoopCall : BcaCall<EmptyMessage, BCAResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BCAResponse>?) : super(callback)
    }

    class DefaultCall : BcaCall<EmptyMessage, BCAResponse> {
        constructor() : super(null)
        constructor(callback: ResponseCallback2<BCAResponse>?) : super(callback)
    }

    /**
     * Request type for calls that send no fields.
     */
    class EmptyMessage : BcaMessage()
    /**
     * Reply type of all the Request-based calls and of EmptyCall, NoopCall and DefaultCall,
     * carrying only the response string.
     */
    data class BCAResponse(@SerializedName("response") private val response: String) : BcaMessage()
}
