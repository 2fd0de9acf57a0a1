package com.dalveren.phoenix

import android.util.Log

private const val TAG = "Phoenix"

/**
 * Writes this string to the info log under the tag "Phoenix".
 */
fun String.logi() {
    Log.i(TAG, this)
}
