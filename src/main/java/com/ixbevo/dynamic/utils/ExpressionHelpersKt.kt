/*
 * Wraps the shared expression parser from BaseDUExpression so callers can turn a JSON expression
 * into a typed value against a DUContext and ArgsBuilder. The string and raw-key forms go through
 * BaseDUExpression.getString, and the JSON and float forms go through parser methods given a null
 * last argument. The int and boolean forms instead borrow a pooled AnalyzerSourceData, compute the
 * node with computeRight, convert it themselves, and fall back to a caller default. The extension
 * functions at the end only reorder arguments so the expression can be the receiver.
 */
package com.ixbevo.dynamic.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext

/**
 * 表达式求值辅助函数
 *
 * 统一处理 parser、dataSource 池化及资源释放
 */

fun evalJson(
    expression: JsonElement?, context: DUContext, builder: ArgsBuilder?
): JsonArray? {
    return BaseDUExpression.getExpressionParser()
        .getJsonArray(expression, context, builder, null)
}

/** 从池中取出数据源执行 [block]，结束后释放回池 */
private inline fun withDataSource(context: DUContext, builder: ArgsBuilder?, block: AnalyzerSourceData.() -> Unit) {
    // The finally block returns the data source to the pool even when block throws, so each obtain
    // is paired with one recycle.
    val dataSource = AnalyzerSourceData.AnalyzerSourceFactory.obtain(context, builder)
    try {
        block(dataSource)
    } finally {
        dataSource.recycle()
    }
}

fun evalString(
    expression: JsonElement?, duContext: DUContext, builder: ArgsBuilder?
): String? {
    return BaseDUExpression.getString(expression, duContext, builder)
}

fun resolveRawKey(duContext: DUContext, args: ArgsBuilder?, rawKey: String): String? {
    return BaseDUExpression.getString(rawKey, duContext, args)
}

fun evalInt(default: Int, expression: JsonElement?, context: DUContext, builder: ArgsBuilder?): Int {
    var value = default
    BaseDUExpression.getExpressionParser().apply {
        withDataSource(context, builder) {
            // A null node, or one whose asInt conversion throws, leaves value at default; the
            // exception is logged, not rethrown. For example, a node holding "abc" with default 5
            // returns 5.
            computeRight(expression, this)?.let { node ->
                runCatching { node.asInt }
                    .onFailure { e -> DynamicLogger.logError("BaseDUExpression", "getInt, error", e) }
                    .getOrNull()
                    ?.let { value = it }
            }
        }
    }
    return value
}

fun evalBoolean(
    expression: JsonElement?,
    context: DUContext,
    builder: ArgsBuilder?,
    defaultValue: Boolean
): Boolean {
    var value = defaultValue
    BaseDUExpression.getExpressionParser().apply {
        withDataSource(context, builder) {
            // Same fallback as evalInt: a null node or one that cannot convert keeps defaultValue.
            computeRight(expression, this)?.let { node ->
                runCatching { node.asBoolean }
                    .onFailure { e -> DynamicLogger.logError("BaseDUExpression", "getBoolean error", e) }
                    .getOrNull()?.let { value = it }
            }
        }
    }
    return value
}

fun evalFloat(
    expression: JsonElement?, context: DUContext, builder: ArgsBuilder?
): Float? {
    return BaseDUExpression.getExpressionParser()
        .getFloat(expression, context, builder, null)
}

/** The same evaluations called on the expression itself. */
@JvmName("evalStringOf")
fun JsonElement?.evalString(duContext: DUContext, builder: ArgsBuilder?): String? =
    evalString(this, duContext, builder)

@JvmName("evalBooleanOf")
fun JsonElement?.evalBoolean(context: DUContext, builder: ArgsBuilder?, defaultValue: Boolean): Boolean =
    evalBoolean(this, context, builder, defaultValue)

@JvmName("evalJsonOf")
fun JsonElement?.evalJson(context: DUContext, builder: ArgsBuilder?): JsonArray? =
    evalJson(this, context, builder)
