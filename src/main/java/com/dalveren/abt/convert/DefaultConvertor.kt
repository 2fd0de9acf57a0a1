package com.dalveren.abt.convert

import com.dalveren.abt.base.AbtJsonCodec
import com.google.gson.Gson

/**
 * The client's JSON codec when the host gives none: Gson with its default settings.
 */
class DefaultConvertor : AbtJsonCodec {

    private val gson = Gson()

    override fun toJson(`object`: Any?): String {
        return gson.toJson(`object`)
    }

    override fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }
}
