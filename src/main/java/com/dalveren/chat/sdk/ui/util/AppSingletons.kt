/*
 * Holds a shared IO coroutine scope and a shared Gson instance, and creates each one on first
 * access.
 */
package com.dalveren.chat.sdk.ui.util

internal object AppSingletons {
    val IoScope by lazy(IoScopeFactory)
    val GsonInstance by lazy(GsonFactory)
}
