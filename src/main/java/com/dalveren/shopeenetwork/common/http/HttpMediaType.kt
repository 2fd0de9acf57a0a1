package com.dalveren.shopeenetwork.common.http

/**
 * A media type kept as the text it was parsed from, e.g. "application/json; charset=utf-8".
 */
class HttpMediaType private constructor(val type: String) {

    override fun toString(): String = type

    companion object {
        /**
         * Null for text that is not "type/subtype", optionally followed by parameters.
         */
        @JvmStatic
        fun parse(text: String): HttpMediaType? {
            val main = text.substringBefore(';').trim()
            val slash = main.indexOf('/')
            if (slash <= 0 || slash == main.length - 1) return null
            return HttpMediaType(text)
        }
    }
}
