/*
 * Builds the Gson that AppSingletons shares, set to write null fields into the JSON instead of
 * leaving them out.
 */
package com.dalveren.chat.sdk.ui.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder().serializeNulls().create()
    }
}
