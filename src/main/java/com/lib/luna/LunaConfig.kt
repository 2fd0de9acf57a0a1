package com.lib.luna

import android.content.Context

/**
 * The app's Luna settings, made once from the application context: seed is the key string that LunaHelper reads
 * from the app's luna resource (b1t2Str1ng).
 */
class LunaConfig private constructor(context: Context) {

    val seed: String = LunaHelper.b1t2Str1ng(context)

    companion object {
        @Volatile
        private var instance: LunaConfig? = null

        @JvmStatic
        fun getInstance(context: Context): LunaConfig =
            instance ?: synchronized(this) {
                instance ?: LunaConfig(context.applicationContext).also { instance = it }
            }
    }
}
