/*
 * A function object that returns a new empty JsonObject on each call; DataHelper uses it as its
 * lazy initializer.
 */
package com.dalveren.addon.databridge.impl

import com.google.gson.JsonObject

object GsonSupplier : () -> JsonObject {
    override fun invoke(): JsonObject {
        return JsonObject()
    }
}
