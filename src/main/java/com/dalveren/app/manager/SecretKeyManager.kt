package com.dalveren.app.manager

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/**
 * The app's own secret key (for example the key the logger encrypts its persisted logs with):
 * 32 random bytes made on first use, Base64-encoded and kept in a private preferences file, so
 * later launches read the same key back.
 */
class SecretKeyManager(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getSecretKey(): String {
        prefs.getString(KEY_SECRET, null)?.let { return it }
        synchronized(LOCK) {
            prefs.getString(KEY_SECRET, null)?.let { return it }
            val bytes = ByteArray(KEY_BYTES)
            SecureRandom().nextBytes(bytes)
            val key = Base64.encodeToString(bytes, Base64.NO_WRAP)
            prefs.edit().putString(KEY_SECRET, key).commit()
            return key
        }
    }

    private companion object {
        const val PREFS_NAME = "secret_key_manager"
        const val KEY_SECRET = "secret_key"
        const val KEY_BYTES = 32
        val LOCK = Any()
    }
}
