/*
 * Registers or removes the app's sync account, and for a registered account sets up periodic
 * syncing for its content authority, depending on the register and token flags. On API 23 and
 * above nothing happens unless WRITE_SYNC_SETTINGS is granted. Exceptions from the account and
 * sync calls are caught here rather than passed to the caller.
 */
package com.dalveren.phoenix.account

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.dalveren.phoenix.data.SyncConfig

@SuppressLint("StaticFieldLeak")
object SyncAccountManager {

    /**
     * 启动同步
     */
    @JvmStatic
    fun doSyncAccount(context: Application, isRegister: Boolean, syncAccount: SyncConfig, isTokenValid: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isGrant = if (context == null) {
                false
            } else {
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SYNC_SETTINGS) == PackageManager.PERMISSION_GRANTED
            }
            if (!isGrant) {
                D.d("SyncAccountManager doSyncAccount has not sync settings permission")
                return
            }
        }
        val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager?
        if (accountManager == null) {
            return
        }
        try {
            // Name and type come from string resources, so adding and removing build the same
            // account.
            val account = Account(context.getString(R.string.sync_account), context.getString(R.string.account_type))
            if (isRegister && isTokenValid) {
                accountManager.addAccountExplicitly(account, null, null)

                // Falls back to the package name plus ".provider" when the resource lookup throws;
                // SyncAdapter resolves the authority the same way.
                val authority = try {
                    context.getString(R.string.content_authority)
                } catch (e: Exception) {
                    "${context.packageName}.provider"
                }
                val frequency = syncAccount.syncFrequency
                ContentResolver.setIsSyncable(account, authority, 1)
                ContentResolver.setSyncAutomatically(account, authority, isRegister)
                // The frequency is in seconds, so a syncFrequency of 3600 asks for roughly hourly
                // syncs, with empty extras.
                ContentResolver.addPeriodicSync(account, authority, Bundle(), frequency)
                D.d("SyncAccountManager doSyncAccount isRegister = $isRegister frequency = $frequency")
            } else {
                // removeAccountExplicitly exists only from API 22, so on older devices the account
                // is left in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        D.d("SyncAccountManager doSyncAccount remove account ")
                        accountManager.removeAccountExplicitly(account)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            val msg = "doSyncAccount $e"
            D.d(msg)
        }
    }

}
