package com.dalveren.luban.common.utils.gson

/**
 * Result may be null; optValue treats a null here as no value.
 */
object JsonElementGetter: (com.google.gson.n) -> com.google.gson.t? {
    override fun invoke(value: com.google.gson.n): com.google.gson.t? {
        return value.n()
    }
}
