/*
 * Holds a JSON reply that Gson fills with an account nonce and an encrypted phone string;
 * equality, hash and text form all use both fields.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class AccountNonceResponse {
    @SerializedName("account_nonce")
    lateinit var accountNonce: String
    @SerializedName("encrypted_phone")
    lateinit var encryptedPhone: String

    override fun toString(): String {
        return "Response(accountNonce=$accountNonce, encryptedPhone=$encryptedPhone)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountNonceResponse) return false

        if (accountNonce != other.accountNonce) return false
        if (encryptedPhone != other.encryptedPhone) return false

        return true
    }

    override fun hashCode(): Int {
        // Both lateinit fields must be set before hashing, comparing or printing, which means Gson
        // must have found both keys, or the read throws.
        var result = accountNonce.hashCode()
        result = 31 * result + encryptedPhone.hashCode()
        return result
    }
}
