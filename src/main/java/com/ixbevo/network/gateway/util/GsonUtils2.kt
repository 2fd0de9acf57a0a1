package com.ixbevo.network.gateway.util

import com.google.gson.i

object GsonUtils2 {

    /**
     * Built on first getGson call and shared afterwards.
     */
    val gsonLazy = lazy { i() }

    fun getGson() = gsonLazy.value
}
