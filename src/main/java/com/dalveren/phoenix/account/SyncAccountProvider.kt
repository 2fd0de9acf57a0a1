/*
 * Supplies a content provider that holds no data. Queries, type lookups and inserts return null,
 * delete and update report zero rows, and call defers to the base class. Each of these entry
 * points first reports itself to LaunchTracker with a value built by a_2.n from the provider and
 * the method name, while onCreate only traces itself and reports success.
 */
package com.dalveren.phoenix.account

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker
import com.dalveren.monitor.trace.Tracer
import androidx.browser.a_2

/**
 * 同步数据Provider
 */
class SyncAccountProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // The begin and end calls take the same method name, class path and category, so each
        // begin is matched by an end with identical arguments.
        Tracer.begin("onCreate", "com/dalveren/phoenix/account/SyncAccountProvider", "provider")
        D.d("SyncAccountProvider onCreate")
        Tracer.end("onCreate", "com/dalveren/phoenix/account/SyncAccountProvider", "provider")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "query"))
        return null
    }

    override fun getType(uri: Uri): String? {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "getType"))
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "insert"))
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "delete"))
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "update"))
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LaunchTracker.reportProviderLaunch(a_2.n(this, "call"))
        return super.call(method, arg, extras)
    }

}
