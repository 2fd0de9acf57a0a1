/*
 * Builds the body of a payment confirmation request. It pairs a caller-supplied confirmation
 * request with request metadata and adds two flags, all serialized under camelCase keys. The flags
 * are private vals with true initializers, so every instance sends them as true. Equality and
 * hashing still include the flags, but only the two wrapped objects can make instances differ.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

public final class RequestData(paymentConfirmationRequest: PaymentConfirmationRequest, requestMetadata: RequestMetadata) {
    /**
     * Fixed at true: no constructor parameter or setter reaches these two flags, so they are the
     * same in every instance.
     */
    @SerializedName("isCheckoutInfoRequired")
    private val isCheckoutInfoRequired = true
    @SerializedName("isConfirmationInfoRequired")
    private val isConfirmationInfoRequired = true
    @SerializedName("paymentConfirmationRequest")
    private val paymentConfirmationRequest: PaymentConfirmationRequest
    @SerializedName("requestMetadata")
    private val requestMetadata: RequestMetadata

    override fun toString(): String {
        return "RequestData(isCheckoutInfoRequired=" + isCheckoutInfoRequired + ", isConfirmationInfoRequired=" + isConfirmationInfoRequired + ", paymentConfirmationRequest=" + paymentConfirmationRequest + ", requestMetadata=" + requestMetadata + ")"
    }

    override fun hashCode(): Int {
        // The constant flags add the same amount to every hash, so results differ only through
        // paymentConfirmationRequest and requestMetadata.
        return ((((if (isCheckoutInfoRequired) 1 else 0) * 31 + (if (isConfirmationInfoRequired) 1 else 0)) * 31 + paymentConfirmationRequest.hashCode()) * 31 + requestMetadata.hashCode())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequestData) {
            return false
        }
        if (isCheckoutInfoRequired != other.isCheckoutInfoRequired) {
            return false
        }
        if (isConfirmationInfoRequired != other.isConfirmationInfoRequired) {
            return false
        }
        if (paymentConfirmationRequest != other.paymentConfirmationRequest) {
            return false
        }
        if (requestMetadata != other.requestMetadata) {
            return false
        }
        return true
    }

    /**
     * Copies the constructor parameters into the private vals. Both parameters have non-null
     * Kotlin types, so neither field can be null and hashCode calls them without checks.
     */
    init {
        this.paymentConfirmationRequest = paymentConfirmationRequest
        this.requestMetadata = requestMetadata
    }
}
