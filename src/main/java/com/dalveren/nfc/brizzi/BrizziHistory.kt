/*
 * Describes one entry in a card's transaction history, with every field an optional string.
 * Equality, hashing and text form are defined over all eight fields. BrizziCardResponse keeps a
 * list of these entries, so its own equality and hash depend on the ones here.
 */
package com.dalveren.nfc.brizzi

import androidx.annotation.Keep

@Keep
data class BrizziHistory(
        val merchantID: String?,
        val terminalID: String?,
        val transDate: String?,
        val transTime: String?,
        val transType: String?,
        val transAmount: String?,
        val balanceBefore: String?,
        val balanceAfter: String?) {
    /**
     * Entries are equal only when all eight fields match, nulls included. Amounts and dates are
     * compared as plain strings, so "100" and "100.00" count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrizziHistory) return false

        return merchantID == other.merchantID &&
                terminalID == other.terminalID &&
                transDate == other.transDate &&
                transTime == other.transTime &&
                transType == other.transType &&
                transAmount == other.transAmount &&
                balanceBefore == other.balanceBefore &&
                balanceAfter == other.balanceAfter
    }

    /**
     * The hash starts from merchantID, or 0 when it is null. Each later field is folded in as 31 *
     * result + hash, so field order matters: swapping the transDate and transTime values changes
     * the result.
     */
    override fun hashCode(): Int {
        var result = merchantID?.hashCode() ?: 0
        result = 31 * result + (terminalID?.hashCode() ?: 0)
        result = 31 * result + (transDate?.hashCode() ?: 0)
        result = 31 * result + (transTime?.hashCode() ?: 0)
        result = 31 * result + (transType?.hashCode() ?: 0)
        result = 31 * result + (transAmount?.hashCode() ?: 0)
        result = 31 * result + (balanceBefore?.hashCode() ?: 0)
        result = 31 * result + (balanceAfter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BrizziHistory(merchantID=$merchantID, terminalID=$terminalID, transDate=$transDate, transTime=$transTime, transType=$transType, transAmount=$transAmount, balanceBefore=$balanceBefore, balanceAfter=$balanceAfter)"
    }
}
