/*
 * Forwards log calls to a replaceable Logger2, putting "SPPDynamicSDK_" in front of every tag.
 * While logger is null, every call does nothing.
 */
package com.ixbevo.dynamo.log

object DynamoLog {

    @JvmField
    var logger: Logger2? = null

    fun debug(tag: String, s: String) {
        logger?.d("SPPDynamicSDK_$tag", s)
    }

    fun error(tag: String, s: String) {
        logger?.e("SPPDynamicSDK_$tag", s)
    }

    fun error(tag: String, s: String, throwable: Throwable?) {
        logger?.e("SPPDynamicSDK_$tag", s, throwable)
    }

    fun info(tag: String, s: String) {
        logger?.i("SPPDynamicSDK_$tag", s)
    }

    fun warn(tag: String, s: String) {
        logger?.w("SPPDynamicSDK_$tag", s)
    }

    /**
     * log goes to the same debug level as debug().
     */
    fun log(tag: String, s: String) {
        logger?.d("SPPDynamicSDK_$tag", s)
    }

    /**
     * route always logs at info level under the fixed tag "SPPDynamicSDK_route".
     */
    fun route(s: String) {
        logger?.i("SPPDynamicSDK_route", s)
    }

    /**
     * Implementers only have to supply the five short-named methods.
     */
    interface Logger2 {
        fun d(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun w(tag: String, msg: String)
        fun e(tag: String, msg: String)
        fun e(tag: String, msg: String, throwable: Throwable?)

        // The same levels under their long names.
        fun debug(tag: String, msg: String) = d(tag, msg)
        fun info(tag: String, msg: String) = i(tag, msg)
        fun warn(tag: String, msg: String) = w(tag, msg)
        fun error(tag: String, msg: String) = e(tag, msg)
        fun error(tag: String, msg: String, throwable: Throwable?) = e(tag, msg, throwable)
    }
}
