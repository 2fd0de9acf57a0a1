/*
 * Gives lazily created access to the main looper and a handler on it. It also checks whether the
 * caller is on the main thread.
 */
package com.ixtefen.reactpush.util

import android.os.Build
import android.os.Handler
import android.os.Looper

val mainLooper by lazy { Looper.getMainLooper() }
val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * On API 23 and above the looper answers directly; older versions compare thread objects.
 */
fun isMainThread(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    mainLooper.isCurrentThread
} else {
    Thread.currentThread() == mainLooper.thread
}
