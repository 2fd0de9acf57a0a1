package com.dalveren.phoenix.account

import android.util.Log

/**
 * Debug log of the sync-account flow, under the tag "SyncAccount".
 */
object D {
    private const val TAG = "SyncAccount"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
