/*
 * Shares one Gson instance, built lazily on first value access.
 */
package com.ixbevo.network.gateway.util

import com.google.gson.Gson

object GsonUtils2 {

    val gsonLazy = lazy { Gson() }

    fun getGson() = gsonLazy.value
}
