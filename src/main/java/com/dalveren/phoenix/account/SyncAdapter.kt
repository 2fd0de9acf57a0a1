/*
 * Runs a sync requested by the framework by announcing a change on the data path of the app's
 * content authority, without moving any data itself.
 */
package com.dalveren.phoenix.account

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.net.Uri
import android.os.Bundle
import com.beeasy.toppay.R

class SyncAdapter constructor(context: Context) : AbstractThreadedSyncAdapter(context, true) {
    override fun onPerformSync(account: Account, extras: Bundle, authority: String, provider: ContentProviderClient, syncResult: SyncResult) {
        if (context == null) {
            return
        }
        D.d("SyncAdapter onPerformSync")
        val resolver = context.contentResolver
        val authorityStr = try {
            context.getString(R.string.content_authority)
        } catch (e: Exception) {
            "${context.packageName}.provider"
        }
        val uri = Uri.parse("content://$authorityStr/" + "data")
        resolver.notifyChange(uri, null, false)
    }
}
