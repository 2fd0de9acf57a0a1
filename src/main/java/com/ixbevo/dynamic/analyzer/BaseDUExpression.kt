/*
 * Evaluates dynamic expressions held in JSON against a DUContext and its ArgsBuilder through the
 * shared GXAnalyzeWrapper2 parser, and converts the results to strings or tracking values. Each
 * evaluating method borrows a pooled AnalyzerSourceData, calls computeRight and returns the source
 * to the pool in a finally block. That finally block runs on a normal return, an early null return
 * or an exception. Failures are logged and become null, or false for isValueExpression.
 */
package com.ixbevo.dynamic.analyzer

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.wrapper.WrapperRegistry

object BaseDUExpression {

    private const val TAG = "BaseDUExpression"

    /**
     * Kotlin's default lazy is synchronized, so the parser object is resolved once even when
     * several threads reach it first.
     */
    private val parserLazy = lazy { GXAnalyzeWrapper2 }

    fun getExpressionParser(): GXAnalyzeWrapper2 = parserLazy.value

    fun evaluate(
        expression: JsonElement?,
        duContext: DUContext,
        duModel: ArgsBuilder?,
    ): JsonElement? {
        val parser = getExpressionParser()
        val analyzerSourceData = AnalyzerSourceData.AnalyzerSourceFactory.obtain(duContext, duModel)
        return try {
            runCatching {
                parser.computeRight(expression, analyzerSourceData)
            }.onFailure {
                DynamicLogger.logError(TAG, "getJsonElement, error", it)
            }.getOrNull()
        } finally {
            analyzerSourceData.recycle()
        }
    }

    fun getJsonElement(valuePath: String, duContext: DUContext, rootElement: JsonObject?): JsonElement? {
        // Called only to force the parser object to initialise. The lookup below is a plain path
        // read on rootElement, and a null rootElement gives null.
        getExpressionParser()
        return runCatching {
            rootElement?.let {
                JsonElementExt.getElementByPath(valuePath, it) as? JsonElement
            }
        }.onFailure {
            DynamicLogger.logError(TAG, "getJsonElement, error", it)
        }.getOrNull()
    }

    fun getString(data: Any?, duContext: DUContext, duModel: ArgsBuilder?): String? {
        val parser = getExpressionParser()
        val source = AnalyzerSourceData.AnalyzerSourceFactory.obtain(duContext, duModel)
        return try {
            // A null evaluation result returns null directly, and the finally block still recycles
            // the source.
            val jsonElement =
                parser.computeRight(data, source) ?: return null
            return runCatching {
                val sppConverter = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler
                // Primitives yield their raw string, so the string "a" gives a without quotes.
                // Values that the access key's tertiaryHandler accepts are formatted by it, and
                // anything else becomes JSON text.
                when {
                    jsonElement is JsonPrimitive -> jsonElement.asString
                    sppConverter.isValid(jsonElement) -> sppConverter.format(jsonElement)
                    else -> jsonElement.toString()
                }
            }.onFailure {
                DynamicLogger.logError(TAG, "getString, error", it)
            }.getOrNull()
        } finally {
            source.recycle()
        }
    }

    fun getTrackingElement(data: JsonElement?, duContext: DUContext, duModel: ArgsBuilder?): JsonElement? {
        val parser = getExpressionParser()
        val source = AnalyzerSourceData.AnalyzerSourceFactory.obtain(duContext, duModel)
        return try {
            val jsonElement =
                parser.computeRight(data, source) ?: return null
            runCatching {
                val sppConverter = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler
                // Order matters here: a value the handler accepts is formatted as a whole before
                // the array case is tried. A non-empty array is rebuilt element by element, with a
                // null format becoming an empty string. Numbers turn into strings, so 3 becomes
                // "3", and everything else passes through unchanged.
                return@runCatching when {
                    sppConverter.isValid(jsonElement) -> DynamicLogger.gson.toJsonTree(sppConverter.format(jsonElement))

                    jsonElement is JsonArray && !jsonElement.asJsonArray.isEmpty() -> JsonArray().also {
                        jsonElement.asJsonArray.forEach { element ->
                            if (sppConverter.isValid(element)) {
                                it.add(sppConverter.format(element) ?: "")
                            } else {
                                it.add(element.toString())
                            }
                        }
                    }

                    JsonElementExt.isNumberPrimitive(jsonElement) -> DynamicLogger.gson.toJsonTree(jsonElement.toString())
                    else -> jsonElement
                }
            }.onFailure {
                DynamicLogger.logError(TAG, "getTrackingElement, error", it)
            }.getOrNull()
        } finally {
            source.recycle()
        }
    }

    fun isValueExpression(expression: JsonElement?, duContext: DUContext): Boolean {
        getExpressionParser()

        fun getStringValue(): String? {
            return if (expression != null && JsonElementExt.isStringPrimitive(expression)) {
                expression.asString
            } else {
                null
            }
        }

        return runCatching {
            val stringExpression = getStringValue()
            // True only for a string primitive that contains "${" and ends with "}", such as
            // "${a.b}" or "x${a}". Both "${a" and non-string elements give false.
            return@runCatching (null != stringExpression && stringExpression.contains("\${")) &&
                    stringExpression.endsWith("}")
        }.onFailure {
            DynamicLogger.logError(TAG, "isValueExpression, error", it)
        }.getOrNull() ?: false
    }
}
