package com.ixtefen.reactpush.v8.utils

/**
 * The host's multi-context rules as the bundle SDK asks them: the experiment (context) names, a
 * verification result to log, the context a page or plugin of a given type renders in, and the
 * base a bundle belongs to.
 */
interface MultiContextCallback {
    fun getAllExperimentNames(): List<String>

    fun onMultiContextVerified(message: String, isSuccess: Boolean)

    fun resolveContextName(type: Int, input: String, pageName: String): String

    fun getBaseForBundle(bundleName: String): String
}
