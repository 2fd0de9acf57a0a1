/*
 * Carries card details as a JSON model, and SerializedName fixes the Gson keys of the private
 * fields. Equality compares all four fields, and the hash folds them together in a fixed order.
 */
package com.dalveren.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

class CardInfoResponse(
    cardNumber: String?,
    expirationDate: Long,
    supportedSchemes: ArrayList<Scheme>,
    cardType: String
) : JsonModel() {

    @SerializedName("cardNumber")
    private val cardNumber: String? = cardNumber

    @SerializedName("expirationDate")
    private val expirationDate: Long = expirationDate

    @SerializedName("cardType")
    private val cardType: String = cardType

    /**
     * The constructor's ArrayList is stored as a List, so equality and hashing follow the list's
     * order and each element's equality.
     */
    @SerializedName("supportedSchemes")
    private val supportedSchemes: List<Scheme> = supportedSchemes

    override fun hashCode(): Int {
        // Folds the 64-bit expiry into 32 bits by XOR-ing its high half into its low half. For
        // example, 2^32 + 5 becomes 2^32 + 4 after the XOR with 1, and toInt then gives 4.
        var result = 31 * (cardNumber?.hashCode() ?: 0) + ((expirationDate xor (expirationDate ushr 32)).toInt())
        result = 31 * result + cardType.hashCode()
        result = 31 * result + supportedSchemes.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardInfoResponse(cardNumber=$cardNumber, expirationDate=$expirationDate, cardType=$cardType, supportedSchemes=$supportedSchemes)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CardInfoResponse) {
            return false
        }
        if (cardNumber != other.cardNumber) {
            return false
        }
        if (expirationDate != other.expirationDate) {
            return false
        }
        if (cardType != other.cardType) {
            return false
        }
        if (supportedSchemes != other.supportedSchemes) {
            return false
        }
        return true
    }
}
