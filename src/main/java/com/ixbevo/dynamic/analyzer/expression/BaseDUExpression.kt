/*
 * Adds JSON-typed evaluation on top of an expression's computeLeft. computeRight turns any failure
 * or non-JsonElement result into null. The getFloat, getJsonArray and getJsonObject helpers wrap a
 * DUContext and ArgsBuilder in an AnalyzerSourceData, evaluate through computeRight, convert the
 * result and fall back to the caller's default.
 */
package com.ixbevo.dynamic.analyzer.expression

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext

abstract class BaseDUExpression : Expression {
    override fun computeRight(leftValuePath: Any?, source: Any?): JsonElement? {
        // Exceptions from computeLeft are logged and swallowed, so callers only ever get a
        // JsonElement or null.
        return runCatching {
            computeLeft(leftValuePath, source).let {
                it as? JsonElement
            }
        }.onFailure {
            DynamicLogger.logError("BaseDUExpression", "valueAsJsonElement, error", it)
        }.getOrNull()
    }

    fun getFloat(
        expression: JsonElement?,
        duContext: DUContext,
        argsBuilder: ArgsBuilder?,
        default: Float?
    ): Float? =
        AnalyzerSourceData.obtain(duContext, argsBuilder).run {
            try {
                val float = computeRight(expression, this)?.run {
                    runCatching {
                        // Gson throws here for non-numeric strings, arrays, objects and JsonNull.
                        // The error is logged and the default is used, so "abc" with default 0f
                        // yields 0f.
                        asFloat
                    }.onFailure {
                        DynamicLogger.logError("BaseDUExpression", "getFloat, error", it)
                    }.getOrNull()
                }
                float ?: default
            } finally {
                // Runs on every exit, after the value has been extracted, so the source data must
                // not be used once this block returns.
                recycle()
            }
        }

    fun getJsonArray(
        expression: JsonElement?,
        duContext: DUContext,
        argsBuilder: ArgsBuilder?,
        default: JsonArray?
    ): JsonArray? =
        AnalyzerSourceData.obtain(duContext, argsBuilder).run {
            try {
                val jsonArray = computeRight(expression, this)?.run {
                    runCatching {
                        // Gson throws unless the element is a JsonArray, so a primitive or object
                        // result falls back to default.
                        asJsonArray
                    }.onFailure {
                        DynamicLogger.logError("BaseDUExpression", "getJsonArray, error", it)
                    }.getOrNull()
                }
                jsonArray ?: default
            } finally {
                recycle()
            }
        }

    fun getJsonObject(
        expression: JsonElement?,
        duContext: DUContext,
        argsBuilder: ArgsBuilder?,
        default: JsonObject?
    ): JsonObject? =
        AnalyzerSourceData.obtain(duContext, argsBuilder).run {
            try {
                val jsonArray = computeRight(expression, this)?.run {
                    runCatching {
                        // Gson throws unless the element is a JsonObject, so a primitive or array
                        // result falls back to default.
                        asJsonObject
                    }.onFailure {
                        DynamicLogger.logError("BaseDUExpression", "getJsonObject, error", it)
                    }.getOrNull()
                }
                jsonArray ?: default
            } finally {
                recycle()
            }
        }
}
