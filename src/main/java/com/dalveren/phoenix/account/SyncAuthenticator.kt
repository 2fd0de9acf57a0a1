/*
 * Acts as an Android account authenticator in which every callback except getAuthToken only logs
 * and returns null or an empty Bundle. getAuthToken reads from the AccountManager held in
 * accountManager: it tries the cached token first, then the stored password, and fills the result
 * Bundle only when it ends up with a non-empty token.
 */
package com.dalveren.phoenix.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import android.text.TextUtils
import com.dalveren.phoenix.logi

class SyncAuthenticator(context: SyncAuthenticatorService) :
    AbstractAccountAuthenticator(context) {
    @JvmField
    val accountManager: AccountManager = AccountManager.get(context)
    override fun editProperties(
        response: AccountAuthenticatorResponse,
        accountType: String
    ): Bundle? {
        "SyncAuthenticator editProperties".logi()
        return null
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String,
        requiredFeatures: Array<out String>,
        options: Bundle
    ): Bundle {
        "SyncAuthenticator addAccount".logi()
        // An empty Bundle rather than null: no intent and no account are put into it.
        return Bundle()
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle
    ): Bundle? {
        "SyncAuthenticator confirmCredentials".logi()
        return null
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse,
        account: Account?,
        authTokenType: String,
        options: Bundle
    ): Bundle {
        // A null account gives an empty Bundle with no name, type or token keys.
        account ?: return Bundle().also {
            "SyncAuthenticator getAuthToken account is null".logi()
        }

        // Falls back to the account name joined with the stored password when no token is cached
        var authToken = accountManager.peekAuthToken(account, "")
        if (TextUtils.isEmpty(authToken)) {
            val passWord = accountManager.getPassword(account)
            if (passWord != null) {
                // Example: name "a" with password "b" gives the token "ab".
                authToken = account.name + passWord
            }
        }
        val bundle = Bundle()
        // With no cached token and no password the Bundle stays empty, and only its key set is
        // logged.
        if (!TextUtils.isEmpty(authToken)) {
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken)
        }
        "SyncAuthenticator getAuthToken bundle = ${bundle.keySet()} ".logi()
        return bundle
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        "SyncAuthenticator updateCredentials".logi()
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        "SyncAuthenticator getAuthTokenLabel".logi()
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<out String>
    ): Bundle? {
        "SyncAuthenticator hasFeatures".logi()
        return null
    }
}
