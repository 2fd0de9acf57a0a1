package com.dalveren.addon.databridge.impl

import com.google.gson.q

/**
 * Returns a new q on every call. As the initializer of gsonLazy, it runs once.
 */
object GsonSupplier : () -> q {
    override fun invoke(): q {
        return q()
    }
}
