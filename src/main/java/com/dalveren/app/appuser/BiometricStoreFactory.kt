/*
 * Provides a BiometricAuthImpl over the BiometricPrefsStore the provider yields when id is 0, and
 * a GroupStore over a ChatDatabase for any other id. The single provider must yield the type that
 * the id expects, or the cast throws ClassCastException. Each get() creates a new instance.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.biometricauth.impl.BiometricAuthImpl
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore
import com.dalveren.chat.sdk.data.db.ChatDatabase
import com.dalveren.chat.sdk.data.store.GroupStore
import javax.inject.Provider

@JvmSuppressWildcards
class BiometricStoreFactory<T>(val module: Any, val provider: Provider<*>, val id: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        
        when (id) {
            
            0 -> {
                var biometricAuthStore = provider.get() as BiometricPrefsStore
                return BiometricAuthImpl(biometricAuthStore)
            }
            
            else -> {
                var chatDatabase = provider.get() as ChatDatabase
                return GroupStore(chatDatabase)
            }
        }
    }
}
