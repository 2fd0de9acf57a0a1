/*
 * Carries the result of a card read: the card's identity and status, its balances, an untyped
 * extra value and an optional transaction list. Every field defaults to null, so a response can be
 * built with only the values that are known. Equality, hashing and text form cover all ten fields.
 * Because history is a list of BrizziHistory, comparing two responses also compares their history
 * entries.
 */
package com.dalveren.nfc.brizzi

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class BrizziCardResponse(
        val cardNumber: String? = null,
        val perso: String? = null,
        val issuerCode: String? = null,
        val status: String? = null,
        val lastTrxDate: String? = null,
        val sumDebit: String? = null,
        val balance: String? = null,
        val pendingBalance: String? = null,
        val extra: Any? = null,
        val history: List<BrizziHistory>? = null): JsonModel() {
    /**
     * history is compared element by element using BrizziHistory.equals. extra uses whatever
     * equals its runtime type provides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrizziCardResponse) return false

        return cardNumber == other.cardNumber &&
                perso == other.perso &&
                issuerCode == other.issuerCode &&
                status == other.status &&
                lastTrxDate == other.lastTrxDate &&
                sumDebit == other.sumDebit &&
                balance == other.balance &&
                pendingBalance == other.pendingBalance &&
                extra == other.extra &&
                history == other.history
    }

    /**
     * Each null field adds 0. For example, an all-null response hashes to 0, because 31 * 0 + 0
     * stays 0 at every step.
     */
    override fun hashCode(): Int {
        var result = cardNumber?.hashCode() ?: 0
        result = 31 * result + (perso?.hashCode() ?: 0)
        result = 31 * result + (issuerCode?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (lastTrxDate?.hashCode() ?: 0)
        result = 31 * result + (sumDebit?.hashCode() ?: 0)
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + (pendingBalance?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (history?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BrizziCardResponse(cardNumber=$cardNumber, perso=$perso, issuerCode=$issuerCode, status=$status, lastTrxDate=$lastTrxDate, sumDebit=$sumDebit, balance=$balance, pendingBalance=$pendingBalance, extra=$extra, history=$history)"
    }
}
